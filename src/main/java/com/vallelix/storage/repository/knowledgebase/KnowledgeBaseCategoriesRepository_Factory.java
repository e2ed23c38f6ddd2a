/*
 * Dagger provider for KnowledgeBaseCategoriesRepository: create returns one shared factory, and
 * each get or newInstance call builds a new repository with no dependencies.
 */
package com.vallelix.storage.repository.knowledgebase;

import dagger.internal.Provider;

public final class KnowledgeBaseCategoriesRepository_Factory implements Provider<KnowledgeBaseCategoriesRepository> {
  @Override
  public KnowledgeBaseCategoriesRepository get() {
    return newInstance();
  }

  public static KnowledgeBaseCategoriesRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KnowledgeBaseCategoriesRepository newInstance() {
    return new KnowledgeBaseCategoriesRepository();
  }

  /**
   * Holder idiom: the JVM builds the shared factory once, when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final KnowledgeBaseCategoriesRepository_Factory INSTANCE = new KnowledgeBaseCategoriesRepository_Factory();
  }
}
