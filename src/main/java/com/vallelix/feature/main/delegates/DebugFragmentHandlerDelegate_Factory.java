/*
 * Supplies DebugFragmentHandlerDelegate instances built from a single Environment dependency.
 * get() reads the stored provider once and passes the value to newInstance, which calls the
 * constructor.
 */
package com.vallelix.feature.main.delegates;

import com.vallelix.Environment;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DebugFragmentHandlerDelegate_Factory implements Provider<DebugFragmentHandlerDelegate> {
  private final Provider<Environment> environmentProvider;

  public DebugFragmentHandlerDelegate_Factory(Provider<Environment> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public DebugFragmentHandlerDelegate get() {
    return newInstance(environmentProvider.get());
  }

  public static DebugFragmentHandlerDelegate_Factory create(
      javax.inject.Provider<Environment> environmentProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider so it fits the
    // dagger.internal.Provider field; the other overload stores its argument as it is.
    return new DebugFragmentHandlerDelegate_Factory(Providers.asDaggerProvider(environmentProvider));
  }

  public static DebugFragmentHandlerDelegate_Factory create(
      Provider<Environment> environmentProvider) {
    return new DebugFragmentHandlerDelegate_Factory(environmentProvider);
  }

  public static DebugFragmentHandlerDelegate newInstance(Environment environment) {
    return new DebugFragmentHandlerDelegate(environment);
  }
}
