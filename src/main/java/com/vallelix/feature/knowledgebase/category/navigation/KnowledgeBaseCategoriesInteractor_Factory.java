/*
 * Builds KnowledgeBaseCategoriesInteractor from four dependencies: a pages interactor delegate, a
 * category-fetching use case, a categories repository and a shared storage helper. The constructor
 * only stores one Provider per dependency. get() resolves all four at call time and hands them to
 * newInstance, which calls the interactor's constructor. The two create overloads differ only in
 * the Provider type they accept. Callers that already hold the dependencies can skip the providers
 * and call newInstance directly.
 */
package com.vallelix.feature.knowledgebase.category.navigation;

import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesInteractorDelegate;
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBaseCategoriesUseCase;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBaseCategoriesRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseCategoriesInteractor_Factory implements Provider<KnowledgeBaseCategoriesInteractor> {
  /**
   * Source of the pages delegate; it is queried once per get() call, so whether instances are
   * shared depends on how this provider is scoped.
   */
  private final Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider;

  /**
   * Source of the use case that fetches knowledge base categories; it is passed as the second
   * constructor argument.
   */
  private final Provider<FetchKnowledgeBaseCategoriesUseCase> fetchKnowledgeBaseCategoriesUseCaseProvider;

  /**
   * Source of the categories repository, resolved anew on each get().
   */
  private final Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider;

  /**
   * Source of the shared storage helper; it is passed as the last constructor argument.
   */
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public KnowledgeBaseCategoriesInteractor_Factory(
      Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      Provider<FetchKnowledgeBaseCategoriesUseCase> fetchKnowledgeBaseCategoriesUseCaseProvider,
      Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    // Only stores the providers and calls none of them, so no dependency is resolved until get()
    // runs.
    this.knowledgeBasePagesInteractorDelegateProvider = knowledgeBasePagesInteractorDelegateProvider;
    this.fetchKnowledgeBaseCategoriesUseCaseProvider = fetchKnowledgeBaseCategoriesUseCaseProvider;
    this.knowledgeBaseCategoriesRepositoryProvider = knowledgeBaseCategoriesRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public KnowledgeBaseCategoriesInteractor get() {
    // Calls each provider in field order and passes the results straight through; the order must
    // match newInstance's parameters, or arguments of the wrong type would not compile.
    return newInstance(knowledgeBasePagesInteractorDelegateProvider.get(), fetchKnowledgeBaseCategoriesUseCaseProvider.get(), knowledgeBaseCategoriesRepositoryProvider.get(), sharedStorageUtilsProvider.get());
  }

  /**
   * Overload for javax.inject providers: Providers.asDaggerProvider wraps each one so the
   * constructor receives dagger.internal.Provider instances.
   */
  public static KnowledgeBaseCategoriesInteractor_Factory create(
      javax.inject.Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      javax.inject.Provider<FetchKnowledgeBaseCategoriesUseCase> fetchKnowledgeBaseCategoriesUseCaseProvider,
      javax.inject.Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new KnowledgeBaseCategoriesInteractor_Factory(Providers.asDaggerProvider(knowledgeBasePagesInteractorDelegateProvider), Providers.asDaggerProvider(fetchKnowledgeBaseCategoriesUseCaseProvider), Providers.asDaggerProvider(knowledgeBaseCategoriesRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider));
  }

  /**
   * Overload for providers that are already dagger.internal.Provider; they are stored as given,
   * without wrapping.
   */
  public static KnowledgeBaseCategoriesInteractor_Factory create(
      Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      Provider<FetchKnowledgeBaseCategoriesUseCase> fetchKnowledgeBaseCategoriesUseCaseProvider,
      Provider<KnowledgeBaseCategoriesRepository> knowledgeBaseCategoriesRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new KnowledgeBaseCategoriesInteractor_Factory(knowledgeBasePagesInteractorDelegateProvider, fetchKnowledgeBaseCategoriesUseCaseProvider, knowledgeBaseCategoriesRepositoryProvider, sharedStorageUtilsProvider);
  }

  /**
   * Calls the interactor constructor directly with ready-made instances and involves no providers,
   * so it also serves callers outside the provider graph.
   */
  public static KnowledgeBaseCategoriesInteractor newInstance(
      KnowledgeBasePagesInteractorDelegate knowledgeBasePagesInteractorDelegate,
      FetchKnowledgeBaseCategoriesUseCase fetchKnowledgeBaseCategoriesUseCase,
      KnowledgeBaseCategoriesRepository knowledgeBaseCategoriesRepository, SharedStorageUtils sharedStorageUtils) {
    return new KnowledgeBaseCategoriesInteractor(knowledgeBasePagesInteractorDelegate, fetchKnowledgeBaseCategoriesUseCase, knowledgeBaseCategoriesRepository, sharedStorageUtils);
  }
}
