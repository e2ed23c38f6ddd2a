/*
 * Groups two holders for KnowledgebaseSharedViewModel: an abstract method exposing it as a
 * ViewModel, and a key method that always returns true.
 */
package com.vallelix.feature.knowledgebase.common;

import androidx.lifecycle.ViewModel;

public final class KnowledgebaseSharedViewModel_HiltModules {
  private KnowledgebaseSharedViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KnowledgebaseSharedViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
