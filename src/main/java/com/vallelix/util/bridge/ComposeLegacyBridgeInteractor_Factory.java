/*
 * Supplies ComposeLegacyBridgeInteractor objects for injection through one shared factory returned
 * by create(). Each get() or newInstance() call builds a new interactor that takes no arguments.
 */
package com.vallelix.util.bridge;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ComposeLegacyBridgeInteractor_Factory implements Provider<ComposeLegacyBridgeInteractor> {
  @Override
  public ComposeLegacyBridgeInteractor get() {
    return newInstance();
  }

  public static ComposeLegacyBridgeInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ComposeLegacyBridgeInteractor newInstance() {
    return new ComposeLegacyBridgeInteractor();
  }

  // Holder class defers building the shared factory until create() first touches it.
  private static final class InstanceHolder {
    static final ComposeLegacyBridgeInteractor_Factory INSTANCE = new ComposeLegacyBridgeInteractor_Factory();
  }
}
