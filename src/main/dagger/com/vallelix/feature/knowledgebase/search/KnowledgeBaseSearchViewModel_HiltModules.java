/*
 * Groups two nested holders for the search view model: an abstract method taking the view model
 * and returning it as ViewModel, and a key provider returning true.
 */
package com.vallelix.feature.knowledgebase.search;

import androidx.lifecycle.ViewModel;

public final class KnowledgeBaseSearchViewModel_HiltModules {
  private KnowledgeBaseSearchViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KnowledgeBaseSearchViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
