/*
 * Builds KnowledgeBaseCategoriesViewModel from an interactor, the concrete Impl of the pages
 * view-model delegate, a mapper set and a logger. Each dependency comes from a stored Provider
 * that is queried only when get() runs. get() then forwards to newInstance, which calls the view
 * model's constructor. The two create overloads accept javax.inject or dagger providers.
 */
package com.vallelix.feature.knowledgebase.category.navigation;

import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers;
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesViewModelDelegate;
import com.vallelix.util.Logger;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseCategoriesViewModel_Factory implements Provider<KnowledgeBaseCategoriesViewModel> {
  /**
   * Source of the categories interactor; each get() asks it for an instance.
   */
  private final Provider<KnowledgeBaseCategoriesInteractor> interactorProvider;

  /**
   * Typed as the concrete Impl, not the KnowledgeBasePagesViewModelDelegate interface, so a
   * binding for Impl must exist.
   */
  private final Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider;

  private final Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider;

  private final Provider<Logger> loggerProvider;

  public KnowledgeBaseCategoriesViewModel_Factory(
      Provider<KnowledgeBaseCategoriesInteractor> interactorProvider,
      Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider,
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider, Provider<Logger> loggerProvider) {
    // Only keeps references; no provider is called here, so construction stays cheap and
    // dependencies resolve lazily.
    this.interactorProvider = interactorProvider;
    this.knowledgeBasePagesViewModelDelegateProvider = knowledgeBasePagesViewModelDelegateProvider;
    this.knowledgeBaseMappersProvider = knowledgeBaseMappersProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public KnowledgeBaseCategoriesViewModel get() {
    // Resolves all four dependencies on each call, so every get() builds a new view model.
    return newInstance(interactorProvider.get(), knowledgeBasePagesViewModelDelegateProvider.get(), knowledgeBaseMappersProvider.get(), loggerProvider.get());
  }

  public static KnowledgeBaseCategoriesViewModel_Factory create(
      javax.inject.Provider<KnowledgeBaseCategoriesInteractor> interactorProvider,
      javax.inject.Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider,
      javax.inject.Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      javax.inject.Provider<Logger> loggerProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider before construction.
    return new KnowledgeBaseCategoriesViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(knowledgeBasePagesViewModelDelegateProvider), Providers.asDaggerProvider(knowledgeBaseMappersProvider), Providers.asDaggerProvider(loggerProvider));
  }

  public static KnowledgeBaseCategoriesViewModel_Factory create(
      Provider<KnowledgeBaseCategoriesInteractor> interactorProvider,
      Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider,
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<Logger> loggerProvider) {
    // Passes dagger providers through unchanged.
    return new KnowledgeBaseCategoriesViewModel_Factory(interactorProvider, knowledgeBasePagesViewModelDelegateProvider, knowledgeBaseMappersProvider, loggerProvider);
  }

  /**
   * Calls the constructor with the same argument order as get() uses.
   */
  public static KnowledgeBaseCategoriesViewModel newInstance(
      KnowledgeBaseCategoriesInteractor interactor,
      KnowledgeBasePagesViewModelDelegate.Impl knowledgeBasePagesViewModelDelegate,
      KnowledgeBaseMappers knowledgeBaseMappers, Logger logger) {
    return new KnowledgeBaseCategoriesViewModel(interactor, knowledgeBasePagesViewModelDelegate, knowledgeBaseMappers, logger);
  }
}
