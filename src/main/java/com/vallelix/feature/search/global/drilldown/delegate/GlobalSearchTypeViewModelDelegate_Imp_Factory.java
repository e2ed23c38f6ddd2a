/*
 * Supplies GlobalSearchTypeViewModelDelegate.Imp objects through a single shared factory that has
 * no dependencies: create returns the holder's lone instance, and each get builds a fresh Imp
 * through newInstance.
 */
package com.vallelix.feature.search.global.drilldown.delegate;

import dagger.internal.Provider;

public final class GlobalSearchTypeViewModelDelegate_Imp_Factory implements Provider<GlobalSearchTypeViewModelDelegate.Imp> {
  @Override
  public GlobalSearchTypeViewModelDelegate.Imp get() {
    return newInstance();
  }

  public static GlobalSearchTypeViewModelDelegate_Imp_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlobalSearchTypeViewModelDelegate.Imp newInstance() {
    return new GlobalSearchTypeViewModelDelegate.Imp();
  }

  /**
   * The JVM runs this class's initialiser once, on its first use by create.
   */
  private static final class InstanceHolder {
    static final GlobalSearchTypeViewModelDelegate_Imp_Factory INSTANCE = new GlobalSearchTypeViewModelDelegate_Imp_Factory();
  }
}
