/*
 * Supplies the search KeyModule's boolean through a Provider. get autoboxes the result of the
 * static provide, which returns true. create always hands back one shared instance, built when the
 * nested holder class is first loaded.
 */
package com.vallelix.feature.knowledgebase.search;

import dagger.internal.Provider;

public final class KnowledgeBaseSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KnowledgeBaseSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnowledgeBaseSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KnowledgeBaseSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnowledgeBaseSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
