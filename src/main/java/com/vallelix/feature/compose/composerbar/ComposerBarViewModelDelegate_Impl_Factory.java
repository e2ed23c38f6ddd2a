/*
 * Builds ComposerBarViewModelDelegate.Impl objects, which take no dependencies, so one factory is
 * shared through a holder class the JVM loads lazily on first create, while each get still returns
 * a new Impl.
 */
package com.vallelix.feature.compose.composerbar;

import dagger.internal.Provider;

public final class ComposerBarViewModelDelegate_Impl_Factory implements Provider<ComposerBarViewModelDelegate.Impl> {
  @Override
  public ComposerBarViewModelDelegate.Impl get() {
    return newInstance();
  }

  public static ComposerBarViewModelDelegate_Impl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ComposerBarViewModelDelegate.Impl newInstance() {
    return new ComposerBarViewModelDelegate.Impl();
  }

  private static final class InstanceHolder {
    static final ComposerBarViewModelDelegate_Impl_Factory INSTANCE = new ComposerBarViewModelDelegate_Impl_Factory();
  }
}
