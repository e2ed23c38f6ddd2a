/*
 * Supplies ThemeMappers through Dagger's Provider interface: create returns one shared factory,
 * which the holder class builds on first use, and each get constructs a new ThemeMappers.
 */
package com.vallelix.ui.models.mappers;

import dagger.internal.Provider;

public final class ThemeMappers_Factory implements Provider<ThemeMappers> {
  @Override
  public ThemeMappers get() {
    return newInstance();
  }

  public static ThemeMappers_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThemeMappers newInstance() {
    return new ThemeMappers();
  }

  private static final class InstanceHolder {
    static final ThemeMappers_Factory INSTANCE = new ThemeMappers_Factory();
  }
}
