/*
 * Builds KnowledgeBasePagesInteractorDelegate from a fetch pages use case, the pages repository,
 * SharedStorageUtils and a java.time Clock. The factory keeps one provider per dependency. get
 * calls each provider once, in the order the fields are declared, and feeds the results to
 * newInstance, which forwards them unchanged to the delegate's constructor. The create overload
 * over javax.inject providers wraps each one in Providers.asDaggerProvider, while the other passes
 * its providers straight through.
 */
package com.vallelix.feature.knowledgebase.pages;

import com.vallelix.feature.knowledgebase.usecase.FetchKnowledgeBasePagesUseCase;
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Provider;
import dagger.internal.Providers;

import java.time.Clock;

public final class KnowledgeBasePagesInteractorDelegate_Factory implements Provider<KnowledgeBasePagesInteractorDelegate> {
  private final Provider<FetchKnowledgeBasePagesUseCase> fetchKnowledgeBasePagesUseCaseProvider;

  private final Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Supplies the java.time.Clock passed to the delegate, so a Clock such as Clock.fixed can be
   * provided in place of a system clock without changing this class.
   */
  private final Provider<Clock> clockProvider;

  public KnowledgeBasePagesInteractorDelegate_Factory(
      Provider<FetchKnowledgeBasePagesUseCase> fetchKnowledgeBasePagesUseCaseProvider,
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Clock> clockProvider) {
    this.fetchKnowledgeBasePagesUseCaseProvider = fetchKnowledgeBasePagesUseCaseProvider;
    this.knowledgeBasePagesRepositoryProvider = knowledgeBasePagesRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public KnowledgeBasePagesInteractorDelegate get() {
    // Provider order matches newInstance's parameter order, which in turn matches the constructor:
    // use case, repository, storage utils, clock. All four types differ, so any reordering would
    // fail to compile rather than mix values up.
    return newInstance(fetchKnowledgeBasePagesUseCaseProvider.get(), knowledgeBasePagesRepositoryProvider.get(), sharedStorageUtilsProvider.get(), clockProvider.get());
  }

  public static KnowledgeBasePagesInteractorDelegate_Factory create(
      javax.inject.Provider<FetchKnowledgeBasePagesUseCase> fetchKnowledgeBasePagesUseCaseProvider,
      javax.inject.Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<Clock> clockProvider) {
    return new KnowledgeBasePagesInteractorDelegate_Factory(Providers.asDaggerProvider(fetchKnowledgeBasePagesUseCaseProvider), Providers.asDaggerProvider(knowledgeBasePagesRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(clockProvider));
  }

  public static KnowledgeBasePagesInteractorDelegate_Factory create(
      Provider<FetchKnowledgeBasePagesUseCase> fetchKnowledgeBasePagesUseCaseProvider,
      Provider<KnowledgeBasePagesRepository> knowledgeBasePagesRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Clock> clockProvider) {
    return new KnowledgeBasePagesInteractorDelegate_Factory(fetchKnowledgeBasePagesUseCaseProvider, knowledgeBasePagesRepositoryProvider, sharedStorageUtilsProvider, clockProvider);
  }

  public static KnowledgeBasePagesInteractorDelegate newInstance(
      FetchKnowledgeBasePagesUseCase fetchKnowledgeBasePagesUseCase,
      KnowledgeBasePagesRepository knowledgeBasePagesRepository,
      SharedStorageUtils sharedStorageUtils, Clock clock) {
    // No null checks are made here, so a null returned by any provider goes straight to the
    // constructor.
    return new KnowledgeBasePagesInteractorDelegate(fetchKnowledgeBasePagesUseCase, knowledgeBasePagesRepository, sharedStorageUtils, clock);
  }
}
