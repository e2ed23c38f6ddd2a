/*
 * Builds TaskSortAndFilterRepository objects from the same three dependency types that
 * TaskRepository_Factory uses: a database handler, a DBUpdateTrigger and a coroutine dispatcher.
 * create keeps the Providers, and get reads each one and passes the values through newInstance to
 * the constructor.
 */
package com.vallelix.storage.repository.task;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskSortAndFilterRepository_Factory implements Factory<TaskSortAndFilterRepository> {
  /**
   * Whether this repository and TaskRepository see the same handler and trigger instances depends
   * on the Providers handed to the two factories, not on this class.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public TaskSortAndFilterRepository_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public TaskSortAndFilterRepository get() {
    // Builds a new repository on each call; nothing is cached here.
    return newInstance(dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), ioDispatcherProvider.get());
  }

  public static TaskSortAndFilterRepository_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new TaskSortAndFilterRepository_Factory(dbHandlerProvider, dbUpdateTriggerProvider, ioDispatcherProvider);
  }

  public static TaskSortAndFilterRepository newInstance(IDBHandler dbHandler,
      DBUpdateTrigger dbUpdateTrigger, CoroutineDispatcher ioDispatcher) {
    return new TaskSortAndFilterRepository(dbHandler, dbUpdateTrigger, ioDispatcher);
  }
}
