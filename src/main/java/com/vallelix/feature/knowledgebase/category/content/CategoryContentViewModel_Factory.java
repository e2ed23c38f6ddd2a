/*
 * Builds CategoryContentViewModel instances from an interactor, the Impl of the pages view model
 * delegate, the knowledge base mappers and a logger. The interactor and mappers providers have the
 * types that CategoryContentInteractor_Factory and KnowledgeBaseMappers_Factory supply, so those
 * factories can feed this one. get asks each provider once and hands the results to newInstance.
 */
package com.vallelix.feature.knowledgebase.category.content;

import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers;
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesViewModelDelegate;
import com.vallelix.util.Logger;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CategoryContentViewModel_Factory implements Provider<CategoryContentViewModel> {
  private final Provider<CategoryContentInteractor> interactorProvider;

  /**
   * Typed on the nested Impl class rather than on KnowledgeBasePagesViewModelDelegate itself, so
   * the binding must exist for Impl.
   */
  private final Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider;

  private final Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider;

  private final Provider<Logger> loggerProvider;

  public CategoryContentViewModel_Factory(Provider<CategoryContentInteractor> interactorProvider,
      Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider,
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<Logger> loggerProvider) {
    this.interactorProvider = interactorProvider;
    this.knowledgeBasePagesViewModelDelegateProvider = knowledgeBasePagesViewModelDelegateProvider;
    this.knowledgeBaseMappersProvider = knowledgeBaseMappersProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CategoryContentViewModel get() {
    // Each get call asks all four providers and builds a new view model. Any reuse across calls
    // depends on the providers passed in, not on this class.
    return newInstance(interactorProvider.get(), knowledgeBasePagesViewModelDelegateProvider.get(), knowledgeBaseMappersProvider.get(), loggerProvider.get());
  }

  public static CategoryContentViewModel_Factory create(
      javax.inject.Provider<CategoryContentInteractor> interactorProvider,
      javax.inject.Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider,
      javax.inject.Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      javax.inject.Provider<Logger> loggerProvider) {
    // Adapts each javax.inject provider before storing it, so both overloads leave the factory
    // with the same field types.
    return new CategoryContentViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(knowledgeBasePagesViewModelDelegateProvider), Providers.asDaggerProvider(knowledgeBaseMappersProvider), Providers.asDaggerProvider(loggerProvider));
  }

  public static CategoryContentViewModel_Factory create(
      Provider<CategoryContentInteractor> interactorProvider,
      Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider,
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<Logger> loggerProvider) {
    return new CategoryContentViewModel_Factory(interactorProvider, knowledgeBasePagesViewModelDelegateProvider, knowledgeBaseMappersProvider, loggerProvider);
  }

  /**
   * Passes the four values to the view model constructor unchanged and in this order, with no
   * checks.
   */
  public static CategoryContentViewModel newInstance(CategoryContentInteractor interactor,
      KnowledgeBasePagesViewModelDelegate.Impl knowledgeBasePagesViewModelDelegate,
      KnowledgeBaseMappers knowledgeBaseMappers, Logger logger) {
    return new CategoryContentViewModel(interactor, knowledgeBasePagesViewModelDelegate, knowledgeBaseMappers, logger);
  }
}
