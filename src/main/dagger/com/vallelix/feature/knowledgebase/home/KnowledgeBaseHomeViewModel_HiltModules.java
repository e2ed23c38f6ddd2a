/*
 * Groups two nested holders for the home view model: an abstract method taking the view model and
 * returning it as ViewModel, and a key provider returning true.
 */
package com.vallelix.feature.knowledgebase.home;

import androidx.lifecycle.ViewModel;

public final class KnowledgeBaseHomeViewModel_HiltModules {
  private KnowledgeBaseHomeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KnowledgeBaseHomeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
