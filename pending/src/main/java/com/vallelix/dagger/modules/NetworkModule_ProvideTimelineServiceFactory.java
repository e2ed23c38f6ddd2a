/*
 * Builds a TimelineService on request by taking an OkHttpClient, a Gson and an Environment from
 * their providers and passing them to NetworkModule.provideTimelineService. The constructor only
 * stores the module and the three providers, so nothing is resolved until get() runs. Each get()
 * call asks every provider again, so whether the client, Gson or environment are reused depends on
 * the providers supplied, not on this class. The static provideTimelineService turns a null result
 * from the module into an exception.
 */
package com.vallelix.dagger.modules;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.api.webservice.TimelineService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

/**
 * Implements dagger.internal.Provider, so an instance can be passed to any other factory that
 * needs a TimelineService dependency.
 */
public final class NetworkModule_ProvideTimelineServiceFactory implements Provider<TimelineService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  public NetworkModule_ProvideTimelineServiceFactory(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public TimelineService get() {
    // Java evaluates arguments left to right, so the client is fetched first, then Gson, then the
    // environment. An exception from any of them propagates and no service is built.
    return provideTimelineService(module, clientProvider.get(), gsonProvider.get(), environmentProvider.get());
  }

  public static NetworkModule_ProvideTimelineServiceFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<Gson> gsonProvider,
      javax.inject.Provider<Environment> environmentProvider) {
    // Overload for javax.inject.Provider arguments. Each one is wrapped with
    // Providers.asDaggerProvider so the fields hold a single provider type.
    return new NetworkModule_ProvideTimelineServiceFactory(module, Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(gsonProvider), Providers.asDaggerProvider(environmentProvider));
  }

  public static NetworkModule_ProvideTimelineServiceFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider) {
    return new NetworkModule_ProvideTimelineServiceFactory(module, clientProvider, gsonProvider, environmentProvider);
  }

  public static TimelineService provideTimelineService(NetworkModule instance, OkHttpClient client,
      Gson gson, Environment environment) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a caller never receives a null TimelineService.
    return Preconditions.checkNotNullFromProvides(instance.provideTimelineService(client, gson, environment));
  }
}
