/*
 * Builds FetchKnowledgeBasePagesUseCase objects from a pages repository provider and a knowledge
 * base service provider. The create overloads differ only in whether the providers need adapting
 * from javax.inject first, and neither resolves anything. get() resolves both providers and passes
 * the values to newInstance, which alone calls the use case constructor, so all three paths
 * produce identically wired objects.
 */
package com.vallelix.feature.knowledgebase.usecase;

import com.vallelix.api.webservice.KnowledgeBaseService;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FetchKnowledgeBasePagesUseCase_Factory implements Provider {
  private final Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider;

  private final Provider<KnowledgeBaseService> knowledgeBaseServiceProvider;

  public FetchKnowledgeBasePagesUseCase_Factory(
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    this.knowledgeBasePagesRepositoryProvider = knowledgeBasePagesRepositoryProvider;
    this.knowledgeBaseServiceProvider = knowledgeBaseServiceProvider;
  }

  @Override
  public FetchKnowledgeBasePagesUseCase get() {
    // A new use case results from every call; the repository is resolved before the service, so a
    // failing repository provider means the service provider is never asked.
    return newInstance(knowledgeBasePagesRepositoryProvider.get(), knowledgeBaseServiceProvider.get());
  }

  public static FetchKnowledgeBasePagesUseCase_Factory create(
      javax.inject.Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      javax.inject.Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    // Each javax.inject provider is wrapped so it can be stored in the dagger.internal.Provider
    // fields.
    return new FetchKnowledgeBasePagesUseCase_Factory(Providers.asDaggerProvider(knowledgeBasePagesRepositoryProvider), Providers.asDaggerProvider(knowledgeBaseServiceProvider));
  }

  public static FetchKnowledgeBasePagesUseCase_Factory create(
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    return new FetchKnowledgeBasePagesUseCase_Factory(knowledgeBasePagesRepositoryProvider, knowledgeBaseServiceProvider);
  }

  public static FetchKnowledgeBasePagesUseCase newInstance(
      KnowledgeBasePagesRepository knowledgeBasePagesRepository,
      KnowledgeBaseService knowledgeBaseService) {
    return new FetchKnowledgeBasePagesUseCase(knowledgeBasePagesRepository, knowledgeBaseService);
  }
}
