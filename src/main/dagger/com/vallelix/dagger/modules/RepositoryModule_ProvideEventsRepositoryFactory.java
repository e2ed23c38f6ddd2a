/*
 * Supplies an EventsRepository by resolving a VallelixService and an IDBHandler and calling
 * RepositoryModule.provideEventsRepository with them. The providers are stored at construction and
 * used only in get(). Each get() resolves both dependencies again and asks the module for a new
 * result. Sharing of the database handler between repositories depends only on what its provider
 * returns.
 */
package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.event.EventsRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Supplies an EventsRepository from RepositoryModule using the VallelixService and the IDBHandler.
 */
public final class RepositoryModule_ProvideEventsRepositoryFactory implements Provider<EventsRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  /**
   * Provides the IDBHandler given to the module as its second argument.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  public RepositoryModule_ProvideEventsRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public EventsRepository get() {
    // The service is obtained before the database handler. An exception from either provider
    // propagates out of get() unchanged.
    return provideEventsRepository(module, serviceProvider.get(), dbHandlerProvider.get());
  }

  public static RepositoryModule_ProvideEventsRepositoryFactory create(RepositoryModule module,
      javax.inject.Provider<VallelixService> serviceProvider,
      javax.inject.Provider<IDBHandler> dbHandlerProvider) {
    // Adapts the javax.inject providers with Providers.asDaggerProvider so this overload and the
    // dagger one share the constructor.
    return new RepositoryModule_ProvideEventsRepositoryFactory(module, Providers.asDaggerProvider(serviceProvider), Providers.asDaggerProvider(dbHandlerProvider));
  }

  public static RepositoryModule_ProvideEventsRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new RepositoryModule_ProvideEventsRepositoryFactory(module, serviceProvider, dbHandlerProvider);
  }

  public static EventsRepository provideEventsRepository(RepositoryModule instance,
      VallelixService service, IDBHandler dbHandler) {
    // A null from provideEventsRepository causes a NullPointerException here instead of a null
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsRepository(service, dbHandler));
  }
}
