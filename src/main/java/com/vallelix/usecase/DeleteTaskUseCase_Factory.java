/*
 * Supplies DeleteTaskUseCase instances to Dagger from four stored providers: task service, task
 * repository, local associated-tasks use case and tab-count repository. The providers are kept as
 * final fields at construction and are queried only inside get. get passes their values in that
 * order to newInstance, the one place that calls the DeleteTaskUseCase constructor.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteTaskUseCase_Factory implements Factory<DeleteTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  /**
   * Can be satisfied by GetLocalAssociatedTasksUseCase_Factory, which builds that use case from a
   * database handler; the type has no import, so it belongs to this same package.
   */
  private final Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  public DeleteTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.getLocalAssociatedTasksUseCaseProvider = getLocalAssociatedTasksUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
  }

  @Override
  public DeleteTaskUseCase get() {
    // Makes four lookups per call and returns a new DeleteTaskUseCase every time; a null provider
    // shows up here as a NullPointerException.
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), getLocalAssociatedTasksUseCaseProvider.get(), tasksTabCountRepositoryProvider.get());
  }

  public static DeleteTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    return new DeleteTaskUseCase_Factory(taskServiceProvider, taskRepositoryProvider, getLocalAssociatedTasksUseCaseProvider, tasksTabCountRepositoryProvider);
  }

  /**
   * Constructs directly for callers that already hold the four dependencies, with no provider
   * involved.
   */
  public static DeleteTaskUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository,
      GetLocalAssociatedTasksUseCase getLocalAssociatedTasksUseCase,
      TasksTabCountRepository tasksTabCountRepository) {
    return new DeleteTaskUseCase(taskService, taskRepository, getLocalAssociatedTasksUseCase, tasksTabCountRepository);
  }
}
