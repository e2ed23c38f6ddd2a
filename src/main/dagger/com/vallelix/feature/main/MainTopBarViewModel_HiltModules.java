/*
 * Holds two nested classes that can't be instantiated: BindsModule declares binding
 * MainTopBarViewModel as a ViewModel, and KeyModule.provide always returns true.
 */
package com.vallelix.feature.main;

import androidx.lifecycle.ViewModel;

public final class MainTopBarViewModel_HiltModules {
  private MainTopBarViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MainTopBarViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
