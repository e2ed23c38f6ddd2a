/*
 * Creates a VallelixServiceCo by resolving an OkHttpClient, a Gson and an Environment from
 * providers and handing them to NetworkModule.provideVallelixServiceCo. The factory stores only
 * the module and the three providers, all set once in the constructor, and it asks the providers
 * again on every get(). The static provideVallelixServiceCo is the common exit point for get() and
 * for direct callers, and it refuses a null result.
 */
package com.vallelix.dagger.modules;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.api.webservice.VallelixServiceCo;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

/**
 * Factory for VallelixServiceCo. It has the same inputs as the VallelixService and SamlService
 * factories but is a separate binding, so each service gets its own module call.
 */
public final class NetworkModule_ProvideVallelixServiceCoFactory implements Provider<VallelixServiceCo> {
  /**
   * The module instance whose provideVallelixServiceCo method does the actual construction. It is
   * never replaced after the constructor.
   */
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideVallelixServiceCoFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public VallelixServiceCo get() {
    // The providers are asked in the order client, Gson, Environment. If one throws, the providers
    // after it are skipped and no service is built.
    return provideVallelixServiceCo(module, clientProvider.get(), gsonProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideVallelixServiceCoFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    // Adapts the javax.inject providers with Providers.asDaggerProvider, so both create overloads
    // produce the same kind of factory.
    return new NetworkModule_ProvideVallelixServiceCoFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(environmentProvider));
  }

  public static NetworkModule_ProvideVallelixServiceCoFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideVallelixServiceCoFactory(module, clientProvider, gsonProvider, environmentProvider);
  }

  public static VallelixServiceCo provideVallelixServiceCo(NetworkModule instance, OkHttpClient client,
      Gson gson, Environment environment) {
    // Throws a NullPointerException when the module returns null, so no null VallelixServiceCo
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideVallelixServiceCo(client, gson, environment));
  }
}
