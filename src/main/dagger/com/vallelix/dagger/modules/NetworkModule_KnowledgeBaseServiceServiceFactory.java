/*
 * Turns a Retrofit into a KnowledgeBaseService by calling
 * NetworkModule.knowledgeBaseServiceService with the Retrofit from its provider. Every get()
 * fetches Retrofit again, calls the module again and null-checks the result.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.KnowledgeBaseService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_KnowledgeBaseServiceServiceFactory implements Provider<KnowledgeBaseService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_KnowledgeBaseServiceServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KnowledgeBaseService get() {
    // The Retrofit provider is asked on each call, so whether services share one Retrofit depends
    // on how that provider is scoped.
    return knowledgeBaseServiceService(module, retrofitProvider.get());
  }

  public static NetworkModule_KnowledgeBaseServiceServiceFactory create(NetworkModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Adapts the javax.inject provider with Providers.asDaggerProvider.
    return new NetworkModule_KnowledgeBaseServiceServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_KnowledgeBaseServiceServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_KnowledgeBaseServiceServiceFactory(module, retrofitProvider);
  }

  public static KnowledgeBaseService knowledgeBaseServiceService(NetworkModule instance,
      Retrofit retrofit) {
    // If the module returns a null service, this throws a NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(instance.knowledgeBaseServiceService(retrofit));
  }
}
