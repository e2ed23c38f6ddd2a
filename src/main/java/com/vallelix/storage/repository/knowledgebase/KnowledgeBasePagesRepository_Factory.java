/*
 * Dagger provider for KnowledgeBasePagesRepository: create returns one shared factory, and each
 * get or newInstance call builds a new repository through its no-argument constructor.
 */
package com.vallelix.storage.repository.knowledgebase;

import dagger.internal.Provider;

public final class KnowledgeBasePagesRepository_Factory implements Provider<KnowledgeBasePagesRepository> {
  @Override
  public KnowledgeBasePagesRepository get() {
    return newInstance();
  }

  public static KnowledgeBasePagesRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KnowledgeBasePagesRepository newInstance() {
    return new KnowledgeBasePagesRepository();
  }

  /**
   * The JVM initializes this once, when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final KnowledgeBasePagesRepository_Factory INSTANCE = new KnowledgeBasePagesRepository_Factory();
  }
}
