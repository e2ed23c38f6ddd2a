/*
 * Builds KnowledgeBaseSearchUseCase objects from three providers: the search service, the
 * knowledge base pages repository and the global search query provider. Construction and the
 * create overloads only store the providers, adapting javax.inject ones when needed. get()
 * resolves all three in field order and passes them to newInstance, which is the only place the
 * use case constructor is called.
 */
package com.vallelix.feature.knowledgebase.usecase;

import com.vallelix.api.webservice.SearchService;
import com.vallelix.feature.search.global.usecase.GlobalSearchQueryProvider;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseSearchUseCase_Factory implements Provider {
  private final Provider<SearchService> searchServiceProvider;

  private final Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider;

  /**
   * Holds a provider of GlobalSearchQueryProvider objects; calling get() on it yields that object
   * itself, which the use case receives unchanged.
   */
  private final Provider<GlobalSearchQueryProvider> globalSearchQueryProvider;

  public KnowledgeBaseSearchUseCase_Factory(Provider<SearchService> searchServiceProvider,
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<GlobalSearchQueryProvider> globalSearchQueryProvider) {
    this.searchServiceProvider = searchServiceProvider;
    this.knowledgeBasePagesRepositoryProvider = knowledgeBasePagesRepositoryProvider;
    this.globalSearchQueryProvider = globalSearchQueryProvider;
  }

  @Override
  public KnowledgeBaseSearchUseCase get() {
    // Resolution runs search service, then repository, then query provider, so a provider that
    // throws leaves the later ones unasked; each call yields a new use case.
    return newInstance(searchServiceProvider.get(), knowledgeBasePagesRepositoryProvider.get(), globalSearchQueryProvider.get());
  }

  public static KnowledgeBaseSearchUseCase_Factory create(
      javax.inject.Provider<SearchService> searchServiceProvider,
      javax.inject.Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      javax.inject.Provider<GlobalSearchQueryProvider> globalSearchQueryProvider) {
    // All three javax.inject providers are wrapped for the dagger.internal.Provider fields.
    return new KnowledgeBaseSearchUseCase_Factory(Providers.asDaggerProvider(searchServiceProvider), Providers.asDaggerProvider(knowledgeBasePagesRepositoryProvider), Providers.asDaggerProvider(globalSearchQueryProvider));
  }

  public static KnowledgeBaseSearchUseCase_Factory create(
      Provider<SearchService> searchServiceProvider,
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<GlobalSearchQueryProvider> globalSearchQueryProvider) {
    return new KnowledgeBaseSearchUseCase_Factory(searchServiceProvider, knowledgeBasePagesRepositoryProvider, globalSearchQueryProvider);
  }

  public static KnowledgeBaseSearchUseCase newInstance(SearchService searchService,
      KnowledgeBasePagesRepository knowledgeBasePagesRepository,
      GlobalSearchQueryProvider globalSearchQueryProvider) {
    // Arguments reach the constructor in the same order as this method's parameters: service,
    // repository, query provider.
    return new KnowledgeBaseSearchUseCase(searchService, knowledgeBasePagesRepository, globalSearchQueryProvider);
  }
}
