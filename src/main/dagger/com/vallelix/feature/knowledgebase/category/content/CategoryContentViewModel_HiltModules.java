/*
 * Holds two nested modules for CategoryContentViewModel: one binds it as a ViewModel, the other
 * supplies a constant true flag for its key.
 */
package com.vallelix.feature.knowledgebase.category.content;

import androidx.lifecycle.ViewModel;

public final class CategoryContentViewModel_HiltModules {
  /**
   * The private constructors here and in both nested classes stop any instantiation.
   */
  private CategoryContentViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CategoryContentViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
