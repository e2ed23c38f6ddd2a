/*
 * Supplies SelectFeedSortingUseCase instances to Dagger by holding one provider each for the
 * database handler and the timeline repository. Each get() call pulls a value from both providers
 * and passes them to newInstance. The two create overloads accept either javax.inject or Dagger
 * providers, and both end at the same constructor.
 */
package com.vallelix.usecase.feed;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.TimelineRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SelectFeedSortingUseCase_Factory implements Provider {
  private final Provider dbHandlerProvider;
  private final Provider timelineRepositoryProvider;
  public SelectFeedSortingUseCase_Factory(Provider dbHandlerProvider,
                               Provider timelineRepositoryProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
  }

  @Override
  public SelectFeedSortingUseCase get() {
    // The casts are unchecked, so a provider bound to the wrong type fails with ClassCastException
    // here on the first get(), not when the factory is built.
    return newInstance((IDBHandler) dbHandlerProvider.get(), (TimelineRepository) timelineRepositoryProvider.get());
  }

  public static SelectFeedSortingUseCase_Factory create(javax.inject.Provider dbHandlerProvider,
                                             javax.inject.Provider timelineRepositoryProvider) {
    // Wraps each javax.inject provider with asDaggerProvider so the fields always hold Dagger
    // Provider instances.
    return new SelectFeedSortingUseCase_Factory(Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(timelineRepositoryProvider));
  }

  public static SelectFeedSortingUseCase_Factory create(Provider dbHandlerProvider,
                                             Provider timelineRepositoryProvider) {
    return new SelectFeedSortingUseCase_Factory(dbHandlerProvider, timelineRepositoryProvider);
  }

  public static SelectFeedSortingUseCase newInstance(IDBHandler dbHandler,
                                          TimelineRepository timelineRepository) {
    return new SelectFeedSortingUseCase(dbHandler, timelineRepository);
  }
}
