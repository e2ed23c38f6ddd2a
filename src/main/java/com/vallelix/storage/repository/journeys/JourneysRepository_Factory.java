/*
 * Builds JourneysRepository objects from five dependencies. The constructor keeps one Provider per
 * dependency, and get() asks each Provider for a value and passes all five to newInstance, which
 * calls the repository constructor with the same parameter order.
 */
package com.vallelix.storage.repository.journeys;

import com.vallelix.api.webservice.JourneyService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class JourneysRepository_Factory implements Factory<JourneysRepository> {
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<JourneyService> journeyServiceProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * Supplies the CoroutineDispatcher that becomes the fifth constructor argument; this class only
   * forwards it and never uses it itself.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public JourneysRepository_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<JourneyService> journeyServiceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.journeyServiceProvider = journeyServiceProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public JourneysRepository get() {
    // Reads all five Providers from left to right and always returns a new JourneysRepository,
    // though the dependencies inside are shared only if their Providers cache them. Because every
    // parameter type differs, putting arguments in the wrong order fails to compile rather than
    // passing a wrong value.
    return newInstance(dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), journeyServiceProvider.get(), sharedStorageUtilsProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Only wraps the five Providers and reads none of them, so creating the factory builds no
   * dependency until get() is called.
   */
  public static JourneysRepository_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<JourneyService> journeyServiceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new JourneysRepository_Factory(dbHandlerProvider, dbUpdateTriggerProvider, journeyServiceProvider, sharedStorageUtilsProvider, ioDispatcherProvider);
  }

  /**
   * For callers that already hold the values and want no Providers; nothing is checked here, so
   * null arguments reach the JourneysRepository constructor unchanged.
   */
  public static JourneysRepository newInstance(IDBHandler dbHandler, DBUpdateTrigger dbUpdateTrigger,
      JourneyService journeyService, SharedStorageUtils sharedStorageUtils,
      CoroutineDispatcher ioDispatcher) {
    return new JourneysRepository(dbHandler, dbUpdateTrigger, journeyService, sharedStorageUtils, ioDispatcher);
  }
}
