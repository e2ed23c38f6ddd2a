/*
 * Supplies a VallelixService by passing an OkHttpClient, a Gson and an Environment, taken from
 * three providers, to NetworkModule.provideVallelixService. get() resolves the inputs and
 * delegates to the static provideVallelixService, which callers outside the factory can also use
 * with arguments they already hold. The two create overloads differ only in whether the incoming
 * providers are javax.inject ones that must be wrapped first.
 */
package com.vallelix.dagger.modules;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.api.webservice.VallelixService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

/**
 * Factory for VallelixService, built from the client, Gson and Environment. It has no caching of
 * its own.
 */
public final class NetworkModule_ProvideVallelixServiceFactory implements Provider<VallelixService> {
  /**
   * The module whose provideVallelixService method builds the service. It is fixed at
   * construction.
   */
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  /**
   * Only stores its arguments; no provider runs until get() is called.
   */
  public NetworkModule_ProvideVallelixServiceFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public VallelixService get() {
    // The three providers are asked in the order client, Gson, Environment. An exception in one
    // skips the remaining lookups and the module call.
    return provideVallelixService(module, clientProvider.get(), gsonProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideVallelixServiceFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider before calling the
    // constructor.
    return new NetworkModule_ProvideVallelixServiceFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(environmentProvider));
  }

  public static NetworkModule_ProvideVallelixServiceFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    // This overload takes providers that are already of the internal type and passes them on
    // unchanged.
    return new NetworkModule_ProvideVallelixServiceFactory(module, clientProvider, gsonProvider, environmentProvider);
  }

  /**
   * A null VallelixService from NetworkModule throws here rather than being injected.
   */
  public static VallelixService provideVallelixService(NetworkModule instance, OkHttpClient client,
      Gson gson, Environment environment) {
    // Being static, this can be called with values that are already resolved, without going
    // through the providers.
    return Preconditions.checkNotNullFromProvides(instance.provideVallelixService(client, gson, environment));
  }
}
