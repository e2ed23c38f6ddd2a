/*
 * Supplies a SamlService by passing an OkHttpClient, a Gson and an Environment, each from its own
 * provider, to NetworkModule.provideSamlServiceCo. It takes the same three inputs as the Retrofit,
 * FileService and VallelixService factories but calls its own module method. get() repeats the
 * lookups and the module call each time, and the static method null-checks the result.
 */
package com.vallelix.dagger.modules;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.api.webservice.SamlService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideSamlServiceCoFactory implements Provider<SamlService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideSamlServiceCoFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public SamlService get() {
    // The inputs are resolved in the order client, Gson, Environment. An exception from one stops
    // the remaining lookups and the module call.
    return provideSamlServiceCo(module, clientProvider.get(), gsonProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideSamlServiceCoFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    // Wraps the javax.inject providers with Providers.asDaggerProvider.
    return new NetworkModule_ProvideSamlServiceCoFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(environmentProvider));
  }

  public static NetworkModule_ProvideSamlServiceCoFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideSamlServiceCoFactory(module, clientProvider, gsonProvider, environmentProvider);
  }

  public static SamlService provideSamlServiceCo(NetworkModule instance, OkHttpClient client,
      Gson gson, Environment environment) {
    // A null SamlService from the module throws a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideSamlServiceCo(client, gson, environment));
  }
}
