/*
 * Supplies the constant true from KeyModule.provide() through a single shared Provider instance,
 * so callers can use either the instance get() or the static provide().
 */
package com.vallelix.feature.knowledgebase.category.navigation;

import dagger.internal.Provider;

public final class KnowledgeBaseCategoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide(), so each call yields Boolean.TRUE.
    return provide();
  }

  public static KnowledgeBaseCategoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first access, so the shared instance is created lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnowledgeBaseCategoriesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KnowledgeBaseCategoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnowledgeBaseCategoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
