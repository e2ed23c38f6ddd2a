/*
 * Produces a Retrofit from an OkHttpClient, a Gson and an Environment through
 * NetworkModule.provideRetrofitRx. On every call, get() pulls the three inputs from their
 * providers in that order and passes them through the static provideRetrofitRx, which throws on a
 * null result. Nothing is cached here, and each get() invokes the module method again.
 */
package com.vallelix.dagger.modules;

import com.google.gson.Gson;
import com.vallelix.Environment;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitRxFactory implements Provider<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideRetrofitRxFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public Retrofit get() {
    // Runs afresh on each get(). A failure in an earlier provider skips the later ones and the
    // module call.
    return provideRetrofitRx(module, clientProvider.get(), gsonProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideRetrofitRxFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    // Adapts the three javax.inject providers with Providers.asDaggerProvider.
    return new NetworkModule_ProvideRetrofitRxFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(environmentProvider));
  }

  public static NetworkModule_ProvideRetrofitRxFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideRetrofitRxFactory(module, clientProvider, gsonProvider, environmentProvider);
  }

  public static Retrofit provideRetrofitRx(NetworkModule instance, OkHttpClient client, Gson gson,
      Environment environment) {
    // checkNotNullFromProvides raises a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitRx(client, gson, environment));
  }
}
