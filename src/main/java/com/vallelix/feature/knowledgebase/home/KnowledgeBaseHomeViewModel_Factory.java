/*
 * Creates KnowledgeBaseHomeViewModel from four providers: the home interactor, a Logger, the
 * knowledge base mappers and the pages view model delegate Impl. get draws one value from each
 * provider in field order and hands them to newInstance, which calls the view model constructor in
 * that same order. Either create overload builds a factory, and the one taking javax.inject
 * providers adapts each through Providers.asDaggerProvider before storing it.
 */
package com.vallelix.feature.knowledgebase.home;

import com.vallelix.feature.knowledgebase.KnowledgeBaseMappers;
import com.vallelix.feature.knowledgebase.pages.KnowledgeBasePagesViewModelDelegate;
import com.vallelix.util.Logger;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KnowledgeBaseHomeViewModel_Factory implements Provider<KnowledgeBaseHomeViewModel> {
  private final Provider<KnowledgeBaseHomeInteractor> interactorProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider;

  /**
   * Typed to the nested Impl class rather than the enclosing delegate type, so a provider of Impl
   * is what must be supplied here.
   */
  private final Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider;

  public KnowledgeBaseHomeViewModel_Factory(Provider<KnowledgeBaseHomeInteractor> interactorProvider,
      Provider<Logger> loggerProvider, Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider) {
    this.interactorProvider = interactorProvider;
    this.loggerProvider = loggerProvider;
    this.knowledgeBaseMappersProvider = knowledgeBaseMappersProvider;
    this.knowledgeBasePagesViewModelDelegateProvider = knowledgeBasePagesViewModelDelegateProvider;
  }

  @Override
  public KnowledgeBaseHomeViewModel get() {
    // Every call constructs a new view model and calls interactorProvider.get() again, so the
    // interactor it receives is whatever that provider returns on that call.
    return newInstance(interactorProvider.get(), loggerProvider.get(), knowledgeBaseMappersProvider.get(), knowledgeBasePagesViewModelDelegateProvider.get());
  }

  public static KnowledgeBaseHomeViewModel_Factory create(
      javax.inject.Provider<KnowledgeBaseHomeInteractor> interactorProvider,
      javax.inject.Provider<Logger> loggerProvider,
      javax.inject.Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      javax.inject.Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider) {
    // The wrapped and unwrapped overloads keep the same parameter order, so switching between them
    // needs no reordering of arguments.
    return new KnowledgeBaseHomeViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(knowledgeBaseMappersProvider), Providers.asDaggerProvider(knowledgeBasePagesViewModelDelegateProvider));
  }

  public static KnowledgeBaseHomeViewModel_Factory create(
      Provider<KnowledgeBaseHomeInteractor> interactorProvider, Provider<Logger> loggerProvider,
      Provider<KnowledgeBaseMappers> knowledgeBaseMappersProvider,
      Provider<KnowledgeBasePagesViewModelDelegate.Impl> knowledgeBasePagesViewModelDelegateProvider) {
    return new KnowledgeBaseHomeViewModel_Factory(interactorProvider, loggerProvider, knowledgeBaseMappersProvider, knowledgeBasePagesViewModelDelegateProvider);
  }

  public static KnowledgeBaseHomeViewModel newInstance(KnowledgeBaseHomeInteractor interactor,
      Logger logger, KnowledgeBaseMappers knowledgeBaseMappers,
      KnowledgeBasePagesViewModelDelegate.Impl knowledgeBasePagesViewModelDelegate) {
    return new KnowledgeBaseHomeViewModel(interactor, logger, knowledgeBaseMappers, knowledgeBasePagesViewModelDelegate);
  }
}
