/*
 * Builds KnowledgeBaseSearchInteractor from five dependencies: the pages repository, the search
 * use case, SharedStorageUtils, a Clock and a CoroutineDispatcher named for IO. Each dependency
 * arrives as a provider held in a final field. get asks every provider once and forwards the
 * values through newInstance to the constructor. The two create overloads let callers holding
 * javax.inject providers pass them in, at the cost of one Providers.asDaggerProvider wrapper each.
 */
package com.vallelix.feature.knowledgebase.search;

import com.vallelix.feature.knowledgebase.usecase.KnowledgeBaseSearchUseCase;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

import java.time.Clock;

import kotlinx.coroutines.CoroutineDispatcher;

public final class KnowledgeBaseSearchInteractor_Factory implements Provider<KnowledgeBaseSearchInteractor> {
  private final Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider;

  private final Provider<KnowledgeBaseSearchUseCase> knowledgeBaseSearchUseCaseProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<Clock> clockProvider;

  /**
   * The dispatcher this provider returns is passed through as is. The factory neither picks nor
   * checks a dispatcher itself, so the threads it uses are set where this provider is bound.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public KnowledgeBaseSearchInteractor_Factory(
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<KnowledgeBaseSearchUseCase> knowledgeBaseSearchUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.knowledgeBasePagesRepositoryProvider = knowledgeBasePagesRepositoryProvider;
    this.knowledgeBaseSearchUseCaseProvider = knowledgeBaseSearchUseCaseProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.clockProvider = clockProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public KnowledgeBaseSearchInteractor get() {
    // Arguments go in the order repository, use case, storage utils, clock, dispatcher, matching
    // newInstance. Every type differs, so a reordering would fail to compile instead of mixing
    // values up.
    return newInstance(knowledgeBasePagesRepositoryProvider.get(), knowledgeBaseSearchUseCaseProvider.get(), sharedStorageUtilsProvider.get(), clockProvider.get(), ioDispatcherProvider.get());
  }

  public static KnowledgeBaseSearchInteractor_Factory create(
      javax.inject.Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      javax.inject.Provider<KnowledgeBaseSearchUseCase> knowledgeBaseSearchUseCaseProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<Clock> clockProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Each of the five providers is wrapped separately, so the resulting factory holds only
    // dagger.internal.Provider values, whichever overload is used.
    return new KnowledgeBaseSearchInteractor_Factory(Providers.asDaggerProvider(knowledgeBasePagesRepositoryProvider), Providers.asDaggerProvider(knowledgeBaseSearchUseCaseProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(clockProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static KnowledgeBaseSearchInteractor_Factory create(
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<KnowledgeBaseSearchUseCase> knowledgeBaseSearchUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new KnowledgeBaseSearchInteractor_Factory(knowledgeBasePagesRepositoryProvider, knowledgeBaseSearchUseCaseProvider, sharedStorageUtilsProvider, clockProvider, ioDispatcherProvider);
  }

  public static KnowledgeBaseSearchInteractor newInstance(
      KnowledgeBasePagesRepository knowledgeBasePagesRepository,
      KnowledgeBaseSearchUseCase knowledgeBaseSearchUseCase, SharedStorageUtils sharedStorageUtils,
      Clock clock, CoroutineDispatcher ioDispatcher) {
    // A new interactor is constructed on each call. newInstance can also be called directly, for
    // example in a test, with hand-made dependencies.
    return new KnowledgeBaseSearchInteractor(knowledgeBasePagesRepository, knowledgeBaseSearchUseCase, sharedStorageUtils, clock, ioDispatcher);
  }
}
