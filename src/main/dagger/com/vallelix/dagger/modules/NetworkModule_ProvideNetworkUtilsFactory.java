/*
 * Supplies NetworkUtils by giving NetworkModule.provideNetworkUtils a Context and a
 * BuildConfigWrapper, each obtained from a provider. get() asks both providers again and calls the
 * module on every call, so the factory itself never reuses a NetworkUtils. The static
 * provideNetworkUtils can also be called directly with ready-made arguments, and it applies the
 * same null check.
 */
package com.vallelix.dagger.modules;

import android.content.Context;

import com.vallelix.util.BuildConfigWrapper;
import com.vallelix.util.NetworkUtils;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NetworkModule_ProvideNetworkUtilsFactory implements Provider<NetworkUtils> {
  private final NetworkModule module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  public NetworkModule_ProvideNetworkUtilsFactory(NetworkModule module,
      Provider<Context> applicationContextProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
    this.buildConfigWrapperProvider = buildConfigWrapperProvider;
  }

  @Override
  public NetworkUtils get() {
    // The Context is resolved before the BuildConfigWrapper. If the first lookup throws, the
    // second provider is never asked.
    return provideNetworkUtils(module, applicationContextProvider.get(), buildConfigWrapperProvider.get());
  }

  public static NetworkModule_ProvideNetworkUtilsFactory create(NetworkModule module,
      javax.inject.Provider<Context> applicationContextProvider,
      javax.inject.Provider<BuildConfigWrapper> buildConfigWrapperProvider) {
    // Adapts both javax.inject providers with Providers.asDaggerProvider.
    return new NetworkModule_ProvideNetworkUtilsFactory(module, Providers.asDaggerProvider(applicationContextProvider), Providers.asDaggerProvider(buildConfigWrapperProvider));
  }

  public static NetworkModule_ProvideNetworkUtilsFactory create(NetworkModule module,
      Provider<Context> applicationContextProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider) {
    return new NetworkModule_ProvideNetworkUtilsFactory(module, applicationContextProvider, buildConfigWrapperProvider);
  }

  public static NetworkUtils provideNetworkUtils(NetworkModule instance, Context applicationContext,
      BuildConfigWrapper buildConfigWrapper) {
    // Throws a NullPointerException if NetworkModule.provideNetworkUtils returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkUtils(applicationContext, buildConfigWrapper));
  }
}
