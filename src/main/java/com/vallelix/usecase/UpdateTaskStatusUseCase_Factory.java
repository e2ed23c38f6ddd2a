/*
 * Supplies UpdateTaskStatusUseCase objects from four providers: task service, task repository,
 * database handler and tab-count repository. The constructor or create stores them without reading
 * any. get reads all four in that order on each call and passes them through newInstance to the
 * UpdateTaskStatusUseCase constructor.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateTaskStatusUseCase_Factory implements Factory<UpdateTaskStatusUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  /**
   * No provider is checked for null; a null one fails only when get dereferences it.
   */
  public UpdateTaskStatusUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
  }

  @Override
  public UpdateTaskStatusUseCase get() {
    // Two calls mean eight lookups and two distinct UpdateTaskStatusUseCase objects.
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), dbHandlerProvider.get(), tasksTabCountRepositoryProvider.get());
  }

  public static UpdateTaskStatusUseCase_Factory create(
      Provider<TaskService> taskServiceProvider, Provider<TaskRepository> taskRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    return new UpdateTaskStatusUseCase_Factory(taskServiceProvider, taskRepositoryProvider, dbHandlerProvider, tasksTabCountRepositoryProvider);
  }

  /**
   * Serves callers that already hold the four dependencies; no provider is involved.
   */
  public static UpdateTaskStatusUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository, IDBHandler dbHandler,
      TasksTabCountRepository tasksTabCountRepository) {
    return new UpdateTaskStatusUseCase(taskService, taskRepository, dbHandler, tasksTabCountRepository);
  }
}
