/*
 * Holds the Hilt module pieces for ComposeLegacyBridgeViewModel. BindsModule exposes it as a
 * ViewModel, and KeyModule.provide() returns the constant true that the matching ProvideFactory
 * hands out.
 */
package com.vallelix.util.bridge;

import androidx.lifecycle.ViewModel;

public final class ComposeLegacyBridgeViewModel_HiltModules {
  private ComposeLegacyBridgeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ComposeLegacyBridgeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
