/*
 * Builds FetchKnowledgeBaseCategoryUseCase objects from a single knowledge base service provider,
 * which is stored until get() resolves it and hands the result to newInstance, the one place the
 * constructor is called.
 */
package com.vallelix.feature.knowledgebase.usecase;

import com.vallelix.api.webservice.KnowledgeBaseService;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FetchKnowledgeBaseCategoryUseCase_Factory implements Provider {
  private final Provider<KnowledgeBaseService> knowledgeBaseServiceProvider;

  public FetchKnowledgeBaseCategoryUseCase_Factory(
      Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    this.knowledgeBaseServiceProvider = knowledgeBaseServiceProvider;
  }

  @Override
  public FetchKnowledgeBaseCategoryUseCase get() {
    // Each call constructs a new use case; only the service may be shared between calls, depending
    // on its provider's scope.
    return newInstance(knowledgeBaseServiceProvider.get());
  }

  public static FetchKnowledgeBaseCategoryUseCase_Factory create(
      javax.inject.Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    // Adapts the javax.inject provider to the dagger.internal.Provider field type.
    return new FetchKnowledgeBaseCategoryUseCase_Factory(Providers.asDaggerProvider(knowledgeBaseServiceProvider));
  }

  public static FetchKnowledgeBaseCategoryUseCase_Factory create(
      Provider<KnowledgeBaseService> knowledgeBaseServiceProvider) {
    return new FetchKnowledgeBaseCategoryUseCase_Factory(knowledgeBaseServiceProvider);
  }

  public static FetchKnowledgeBaseCategoryUseCase newInstance(
      KnowledgeBaseService knowledgeBaseService) {
    return new FetchKnowledgeBaseCategoryUseCase(knowledgeBaseService);
  }
}
