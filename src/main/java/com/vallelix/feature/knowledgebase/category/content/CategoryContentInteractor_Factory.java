/*
 * Creates CategoryContentInteractor objects from four dependencies: a use case that fetches a
 * knowledge base category, a pages interactor delegate, shared storage utilities and the feature
 * toggle repository. Each dependency comes from a provider stored at construction. get asks all
 * four and passes the results to newInstance, which calls the interactor's constructor. Either
 * create overload can build the factory; one takes javax.inject providers and adapts them first.
 * Nothing is cached here, so each get call makes a new interactor.
 */
package com.vallelix.feature.knowledgebase.category.content;

import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesInteractorDelegate;
import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBaseCategoryUseCase;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CategoryContentInteractor_Factory implements Provider<CategoryContentInteractor> {
  /**
   * The four provider fields are final and set only in the constructor. Their order matches the
   * parameters of newInstance and of the interactor's constructor.
   */
  private final Provider<FetchKnowledgeBaseCategoryUseCase> fetchKnowledgeBaseCategoryUseCaseProvider;

  private final Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  public CategoryContentInteractor_Factory(
      Provider<FetchKnowledgeBaseCategoryUseCase> fetchKnowledgeBaseCategoryUseCaseProvider,
      Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    this.fetchKnowledgeBaseCategoryUseCaseProvider = fetchKnowledgeBaseCategoryUseCaseProvider;
    this.knowledgeBasePagesInteractorDelegateProvider = knowledgeBasePagesInteractorDelegateProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
  }

  @Override
  public CategoryContentInteractor get() {
    // Java evaluates arguments left to right, so the category use case is obtained first and the
    // feature toggle repository last. A throwing provider stops the later ones from being asked.
    return newInstance(fetchKnowledgeBaseCategoryUseCaseProvider.get(), knowledgeBasePagesInteractorDelegateProvider.get(), sharedStorageUtilsProvider.get(), featureToggleRepositoryProvider.get());
  }

  public static CategoryContentInteractor_Factory create(
      javax.inject.Provider<FetchKnowledgeBaseCategoryUseCase> fetchKnowledgeBaseCategoryUseCaseProvider,
      javax.inject.Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    // Adapts each javax.inject provider into Dagger's Provider type one by one, keeping parameter
    // order, then builds the factory exactly as the other overload does.
    return new CategoryContentInteractor_Factory(Providers.asDaggerProvider(fetchKnowledgeBaseCategoryUseCaseProvider), Providers.asDaggerProvider(knowledgeBasePagesInteractorDelegateProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider));
  }

  public static CategoryContentInteractor_Factory create(
      Provider<FetchKnowledgeBaseCategoryUseCase> fetchKnowledgeBaseCategoryUseCaseProvider,
      Provider<KnowledgeBasePagesInteractorDelegate> knowledgeBasePagesInteractorDelegateProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    return new CategoryContentInteractor_Factory(fetchKnowledgeBaseCategoryUseCaseProvider, knowledgeBasePagesInteractorDelegateProvider, sharedStorageUtilsProvider, featureToggleRepositoryProvider);
  }

  /**
   * Static so callers can build an interactor from instances they already hold. It checks none of
   * the arguments and passes them straight to the constructor in the same order.
   */
  public static CategoryContentInteractor newInstance(
      FetchKnowledgeBaseCategoryUseCase fetchKnowledgeBaseCategoryUseCase,
      KnowledgeBasePagesInteractorDelegate knowledgeBasePagesInteractorDelegate,
      SharedStorageUtils sharedStorageUtils,
      FeatureToggleRepositoryCo featureToggleRepository) {
    return new CategoryContentInteractor(fetchKnowledgeBaseCategoryUseCase, knowledgeBasePagesInteractorDelegate, sharedStorageUtils, featureToggleRepository);
  }
}
