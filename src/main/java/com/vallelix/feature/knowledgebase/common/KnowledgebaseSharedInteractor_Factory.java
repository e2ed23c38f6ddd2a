/*
 * Creates KnowledgebaseSharedInteractor, which takes no dependencies, through one lazily created
 * Provider instance; each get() still returns a new interactor.
 */
package com.vallelix.feature.knowledgebase.common;

import dagger.internal.Provider;

public final class KnowledgebaseSharedInteractor_Factory implements Provider<KnowledgebaseSharedInteractor> {
  @Override
  public KnowledgebaseSharedInteractor get() {
    return newInstance();
  }

  public static KnowledgebaseSharedInteractor_Factory create() {
    // The holder class defers creating the single factory instance until the first create() call.
    return InstanceHolder.INSTANCE;
  }

  public static KnowledgebaseSharedInteractor newInstance() {
    return new KnowledgebaseSharedInteractor();
  }

  private static final class InstanceHolder {
    static final KnowledgebaseSharedInteractor_Factory INSTANCE = new KnowledgebaseSharedInteractor_Factory();
  }
}
