/*
 * Supplies UndoDeleteTaskUseCase objects to Dagger from four providers: the TaskService web
 * service, the task repository, a GetLocalAssociatedTasksUseCase and the tasks tab count
 * repository. The constructor or create() stores the providers, and they are resolved only inside
 * get(). get() passes the four results to newInstance, which calls the use case constructor with
 * them in the same order.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;
import com.vallelix.usecase.GetLocalAssociatedTasksUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UndoDeleteTaskUseCase_Factory implements Factory<UndoDeleteTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  public UndoDeleteTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.getLocalAssociatedTasksUseCaseProvider = getLocalAssociatedTasksUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
  }

  @Override
  public UndoDeleteTaskUseCase get() {
    // Resolves the four providers left to right, from the service to the tab count repository, and
    // builds a new use case on every call. If any provider throws, no use case is created.
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), getLocalAssociatedTasksUseCaseProvider.get(), tasksTabCountRepositoryProvider.get());
  }

  public static UndoDeleteTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    return new UndoDeleteTaskUseCase_Factory(taskServiceProvider, taskRepositoryProvider, getLocalAssociatedTasksUseCaseProvider, tasksTabCountRepositoryProvider);
  }

  /**
   * Lets code that already holds all four dependencies build the use case directly, without
   * providers.
   */
  public static UndoDeleteTaskUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository,
      GetLocalAssociatedTasksUseCase getLocalAssociatedTasksUseCase,
      TasksTabCountRepository tasksTabCountRepository) {
    return new UndoDeleteTaskUseCase(taskService, taskRepository, getLocalAssociatedTasksUseCase, tasksTabCountRepository);
  }
}
