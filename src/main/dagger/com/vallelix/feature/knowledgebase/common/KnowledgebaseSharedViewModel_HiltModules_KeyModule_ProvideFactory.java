/*
 * Supplies the constant true from KeyModule.provide() through one shared Provider instance,
 * reachable through get() or the static provide().
 */
package com.vallelix.feature.knowledgebase.common;

import dagger.internal.Provider;

public final class KnowledgebaseSharedViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result, so get() always returns Boolean.TRUE.
    return provide();
  }

  public static KnowledgebaseSharedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class is initialized on first use, so the instance is created lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnowledgebaseSharedViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KnowledgebaseSharedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnowledgebaseSharedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
