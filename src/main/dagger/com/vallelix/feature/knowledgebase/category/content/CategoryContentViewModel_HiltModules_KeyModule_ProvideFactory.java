/*
 * Supplies the Boolean from KeyModule.provide through the Provider interface, using one shared
 * factory instance.
 */
package com.vallelix.feature.knowledgebase.category.content;

import dagger.internal.Provider;

public final class CategoryContentViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of the static provide; the value is always true.
    return provide();
  }

  public static CategoryContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryContentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this holder class only on the first create call, so INSTANCE is built lazily
   * and once.
   */
  private static final class InstanceHolder {
    static final CategoryContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
