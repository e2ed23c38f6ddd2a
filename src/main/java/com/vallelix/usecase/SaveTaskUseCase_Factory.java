/*
 * Builds SaveTaskUseCase objects from providers of the task repository, a database handler and a
 * kotlinx.coroutines CoroutineDispatcher. The three providers are stored at construction and read
 * in that order on every get call. Their values then go through newInstance to the SaveTaskUseCase
 * constructor.
 */
package com.vallelix.usecase;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.task.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SaveTaskUseCase_Factory implements Factory<SaveTaskUseCase> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * The use case receives whatever dispatcher this provider returns; this factory neither picks
   * nor checks it.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SaveTaskUseCase_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SaveTaskUseCase get() {
    // Makes three lookups and builds a fresh SaveTaskUseCase on each call.
    return newInstance(taskRepositoryProvider.get(), dbHandlerProvider.get(), ioDispatcherProvider.get());
  }

  public static SaveTaskUseCase_Factory create(Provider<TaskRepository> taskRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SaveTaskUseCase_Factory(taskRepositoryProvider, dbHandlerProvider, ioDispatcherProvider);
  }

  public static SaveTaskUseCase newInstance(TaskRepository taskRepository, IDBHandler dbHandler,
      CoroutineDispatcher ioDispatcher) {
    return new SaveTaskUseCase(taskRepository, dbHandler, ioDispatcher);
  }
}
