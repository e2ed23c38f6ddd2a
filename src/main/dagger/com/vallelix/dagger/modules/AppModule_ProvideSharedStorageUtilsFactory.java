/*
 * Supplies SharedStorageUtils by taking a SharedPreferences and a KeyStoreUtil from two providers
 * and passing them to AppModule.provideSharedStorageUtils. Each get() repeats both lookups and the
 * module call, so no instance is kept between calls. The static provideSharedStorageUtils holds
 * the shared null check for get() and for direct callers.
 */
package com.vallelix.dagger.modules;

import android.content.SharedPreferences;

import com.vallelix.util.KeyStoreUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_ProvideSharedStorageUtilsFactory implements Provider<SharedStorageUtils> {
  private final AppModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<KeyStoreUtil> keyStoreUtilProvider;

  public AppModule_ProvideSharedStorageUtilsFactory(AppModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<KeyStoreUtil> keyStoreUtilProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.keyStoreUtilProvider = keyStoreUtilProvider;
  }

  @Override
  public SharedStorageUtils get() {
    // The preferences are resolved before the KeyStoreUtil. If either provider throws, the
    // exception propagates and the module method is never called.
    return provideSharedStorageUtils(module, sharedPreferencesProvider.get(), keyStoreUtilProvider.get());
  }

  public static AppModule_ProvideSharedStorageUtilsFactory create(AppModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<KeyStoreUtil> keyStoreUtilProvider) {
    // Adapts both javax.inject providers with Providers.asDaggerProvider.
    return new AppModule_ProvideSharedStorageUtilsFactory(module, Providers.asDaggerProvider(sharedPreferencesProvider), Providers.asDaggerProvider(keyStoreUtilProvider));
  }

  public static AppModule_ProvideSharedStorageUtilsFactory create(AppModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<KeyStoreUtil> keyStoreUtilProvider) {
    return new AppModule_ProvideSharedStorageUtilsFactory(module, sharedPreferencesProvider, keyStoreUtilProvider);
  }

  public static SharedStorageUtils provideSharedStorageUtils(AppModule instance,
      SharedPreferences sharedPreferences, KeyStoreUtil keyStoreUtil) {
    // A null result from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedStorageUtils(sharedPreferences, keyStoreUtil));
  }
}
