/*
 * Supplies the home KeyModule's boolean through a Provider. get autoboxes the result of the static
 * provide, which returns true. create always hands back one shared instance, built when the holder
 * class is first loaded.
 */
package com.vallelix.feature.knowledgebase.home;

import dagger.internal.Provider;

public final class KnowledgeBaseHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KnowledgeBaseHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnowledgeBaseHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KnowledgeBaseHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnowledgeBaseHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
