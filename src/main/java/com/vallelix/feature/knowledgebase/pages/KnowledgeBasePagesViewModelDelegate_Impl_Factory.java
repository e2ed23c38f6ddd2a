/*
 * Creates KnowledgeBasePagesViewModelDelegate.Impl, which takes no arguments. create returns one
 * shared factory, initialized on the first access to its holder class, while get and newInstance
 * build a new Impl on every call.
 */
package com.vallelix.feature.knowledgebase.pages;

import dagger.internal.Provider;

public final class KnowledgeBasePagesViewModelDelegate_Impl_Factory implements Provider<KnowledgeBasePagesViewModelDelegate.Impl> {
  @Override
  public KnowledgeBasePagesViewModelDelegate.Impl get() {
    return newInstance();
  }

  public static KnowledgeBasePagesViewModelDelegate_Impl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KnowledgeBasePagesViewModelDelegate.Impl newInstance() {
    return new KnowledgeBasePagesViewModelDelegate.Impl();
  }

  private static final class InstanceHolder {
    static final KnowledgeBasePagesViewModelDelegate_Impl_Factory INSTANCE = new KnowledgeBasePagesViewModelDelegate_Impl_Factory();
  }
}
