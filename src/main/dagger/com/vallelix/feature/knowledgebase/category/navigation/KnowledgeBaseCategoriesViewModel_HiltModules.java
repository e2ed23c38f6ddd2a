/*
 * Groups two holders for KnowledgeBaseCategoriesViewModel: an abstract method that exposes the
 * view model as a plain ViewModel, and a key method that always returns true.
 */
package com.vallelix.feature.knowledgebase.category.navigation;

import androidx.lifecycle.ViewModel;

public final class KnowledgeBaseCategoriesViewModel_HiltModules {
  private KnowledgeBaseCategoriesViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(KnowledgeBaseCategoriesViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
