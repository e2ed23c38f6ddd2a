/*
 * Hands out the Boolean from ComposeLegacyBridgeViewModel_HiltModules.KeyModule.provide(), which
 * is always true, through one shared factory instance.
 */
package com.vallelix.util.bridge;

import dagger.internal.Provider;

@SuppressWarnings("deprecation")
public final class ComposeLegacyBridgeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to satisfy Provider<Boolean>.
    return provide();
  }

  public static ComposeLegacyBridgeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComposeLegacyBridgeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily created single instance, built only when create() first runs.
   */
  private static final class InstanceHolder {
    static final ComposeLegacyBridgeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComposeLegacyBridgeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
