/*
 * Supplies TimelineRepository instances to Dagger: each get() pulls an IDBHandler, DBUpdateTrigger
 * and SharedPreferenceRepository from the held providers and hands them to newInstance, which
 * calls the constructor. The two create overloads differ only in the provider type they accept.
 * The javax.inject overload first wraps each argument with Providers.asDaggerProvider.
 */
package com.vallelix.storage.repository;

import com.vallelix.storage.IDBHandler;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TimelineRepository_Factory implements Provider<TimelineRepository> {
  /**
   * Providers are stored, not their values, so each dependency is resolved at every get() call
   * rather than once at construction.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  public TimelineRepository_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
  }

  @Override
  public TimelineRepository get() {
    // Builds a new TimelineRepository on every call; any scoping or caching has to come from
    // whoever holds this factory.
    return newInstance(dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), sharedPreferenceRepositoryProvider.get());
  }

  public static TimelineRepository_Factory create(
      javax.inject.Provider<IDBHandler> dbHandlerProvider,
      javax.inject.Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      javax.inject.Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider) {
    // Wrapping lets callers on either provider API end up with the same kind of factory.
    return new TimelineRepository_Factory(Providers.asDaggerProvider(dbHandlerProvider), Providers.asDaggerProvider(dbUpdateTriggerProvider), Providers.asDaggerProvider(sharedPreferenceRepositoryProvider));
  }

  public static TimelineRepository_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider) {
    return new TimelineRepository_Factory(dbHandlerProvider, dbUpdateTriggerProvider, sharedPreferenceRepositoryProvider);
  }

  public static TimelineRepository newInstance(IDBHandler dbHandler,
      DBUpdateTrigger dbUpdateTrigger, SharedPreferenceRepository sharedPreferenceRepository) {
    return new TimelineRepository(dbHandler, dbUpdateTrigger, sharedPreferenceRepository);
  }
}
