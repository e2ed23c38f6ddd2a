/*
 * Supplies a KeyStoreUtil by taking a Context and a SharedPreferences from two providers and
 * passing them to AppModule.provideKeyStoreUtil. Each get() asks both providers again and calls
 * the module again, so this factory never reuses an instance; any sharing has to come from the
 * providers or from a scoping wrapper around the factory. The static provideKeyStoreUtil is the
 * one route to the module, used both by get() and by direct callers, and it rejects a null result.
 */
package com.vallelix.dagger.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallelix.util.KeyStoreUtil;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_ProvideKeyStoreUtilFactory implements Provider<KeyStoreUtil> {
  private final AppModule module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvideKeyStoreUtilFactory(AppModule module,
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public KeyStoreUtil get() {
    // The context is fetched before the preferences because Java evaluates arguments left to
    // right, and both are fetched again on every call.
    return provideKeyStoreUtil(module, applicationContextProvider.get(), sharedPreferencesProvider.get());
  }

  public static AppModule_ProvideKeyStoreUtilFactory create(AppModule module,
      javax.inject.Provider<Context> applicationContextProvider,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    // This overload accepts javax.inject providers and wraps each one with
    // Providers.asDaggerProvider, so the fields keep a single provider type.
    return new AppModule_ProvideKeyStoreUtilFactory(module, Providers.asDaggerProvider(applicationContextProvider), Providers.asDaggerProvider(sharedPreferencesProvider));
  }

  public static AppModule_ProvideKeyStoreUtilFactory create(AppModule module,
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_ProvideKeyStoreUtilFactory(module, applicationContextProvider, sharedPreferencesProvider);
  }

  public static KeyStoreUtil provideKeyStoreUtil(AppModule instance, Context applicationContext,
      SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null KeyStoreUtil.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyStoreUtil(applicationContext, sharedPreferences));
  }
}
