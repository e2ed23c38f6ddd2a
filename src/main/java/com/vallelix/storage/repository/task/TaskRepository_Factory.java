/*
 * Builds TaskRepository objects from Providers of a database handler, a DBUpdateTrigger and a
 * coroutine dispatcher. create wraps the Providers, get reads all three and forwards them to
 * newInstance, and newInstance calls the constructor with the arguments in the same order.
 */
package com.vallelix.storage.repository.task;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskRepository_Factory implements Factory<TaskRepository> {
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public TaskRepository_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public TaskRepository get() {
    // Each call yields a new TaskRepository, and the Providers are read left to right on every
    // call: handler, then trigger, then dispatcher.
    return newInstance(dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), ioDispatcherProvider.get());
  }

  public static TaskRepository_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new TaskRepository_Factory(dbHandlerProvider, dbUpdateTriggerProvider, ioDispatcherProvider);
  }

  /**
   * Takes plain objects, so a caller can build a repository without going through Providers.
   */
  public static TaskRepository newInstance(IDBHandler dbHandler, DBUpdateTrigger dbUpdateTrigger,
      CoroutineDispatcher ioDispatcher) {
    return new TaskRepository(dbHandler, dbUpdateTrigger, ioDispatcher);
  }
}
