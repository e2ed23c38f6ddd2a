/*
 * Builds FetchKnowledgeBaseCategoriesUseCase objects for the dependency graph from two providers,
 * one for the categories repository and one for the knowledge base service. Either create overload
 * stores the providers, adapting javax.inject ones first, and nothing is resolved until get()
 * runs. get() pulls one value from each provider and passes both to newInstance, the single place
 * the use case constructor is called.
 */
package com.vallelix.feature.knowledgebase.usecase;

import com.vallelix.api.webservice.KnowledgeBaseService;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBaseCategoriesRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FetchKnowledgeBaseCategoriesUseCase_Factory implements Provider {
  private final Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider;

  private final Provider<KnowledgeBaseService> knowledgeBaseServiceProvider;

  public FetchKnowledgeBaseCategoriesUseCase_Factory(
      Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider,
      Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    this.knowledgeBaseCategoriesRepositoryProvider = knowledgeBaseCategoriesRepositoryProvider;
    this.knowledgeBaseServiceProvider = knowledgeBaseServiceProvider;
  }

  @Override
  public FetchKnowledgeBaseCategoriesUseCase get() {
    // Every call builds a new use case; whether the repository and service are shared between
    // calls depends on how their providers are scoped. The repository is resolved first, so if its
    // provider throws, the service provider is never asked.
    return newInstance(knowledgeBaseCategoriesRepositoryProvider.get(), knowledgeBaseServiceProvider.get());
  }

  public static FetchKnowledgeBaseCategoriesUseCase_Factory create(
      javax.inject.Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider,
      javax.inject.Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    // Wraps each javax.inject provider so it fits the dagger.internal.Provider fields that get()
    // reads.
    return new FetchKnowledgeBaseCategoriesUseCase_Factory(Providers.asDaggerProvider(knowledgeBaseCategoriesRepositoryProvider), Providers.asDaggerProvider(knowledgeBaseServiceProvider));
  }

  public static FetchKnowledgeBaseCategoriesUseCase_Factory create(
      Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider,
      Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    return new FetchKnowledgeBaseCategoriesUseCase_Factory(knowledgeBaseCategoriesRepositoryProvider, knowledgeBaseServiceProvider);
  }

  public static FetchKnowledgeBaseCategoriesUseCase newInstance(
      KnowledgeBaseCategoriesRepository knowledgeBaseCategoriesRepository,
      KnowledgeBaseService knowledgeBaseService) {
    return new FetchKnowledgeBaseCategoriesUseCase(knowledgeBaseCategoriesRepository, knowledgeBaseService);
  }
}
