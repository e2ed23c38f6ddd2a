/*
 * Creates a FileService by taking an OkHttpClient, a Gson and an Environment from their own
 * providers and passing them to NetworkModule.provideFileService. get() resolves the three inputs
 * in the order client, Gson, Environment. It then hands them to the static provideFileService,
 * which null-checks the module's result. Between calls the factory keeps only the module and the
 * providers.
 */
package com.vallelix.dagger.modules;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.api.webservice.FileService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideFileServiceFactory implements Provider<FileService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideFileServiceFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public FileService get() {
    // If any provider throws, the providers after it are not asked and the module method is not
    // called.
    return provideFileService(module, clientProvider.get(), gsonProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideFileServiceFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    // Wraps all three javax.inject providers with Providers.asDaggerProvider, so the constructor
    // sees a single provider type.
    return new NetworkModule_ProvideFileServiceFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(environmentProvider));
  }

  public static NetworkModule_ProvideFileServiceFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideFileServiceFactory(module, clientProvider, gsonProvider, environmentProvider);
  }

  public static FileService provideFileService(NetworkModule instance, OkHttpClient client,
      Gson gson, Environment environment) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFileService(client, gson, environment));
  }
}
