/*
 * Exposes KeyModule.provide, which yields true, as a Boolean Provider. create returns one shared,
 * stateless factory that is held in a nested class and built only on first access.
 */
package com.vallelix.feature.main;

import dagger.internal.Provider;

public final class MainTopBarViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainTopBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainTopBarViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MainTopBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainTopBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
