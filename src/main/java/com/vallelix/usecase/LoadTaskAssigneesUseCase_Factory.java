/*
 * Creates LoadTaskAssigneesUseCase objects from four providers: a users use case, the task
 * repository, the task-assignees repository and the task service. Unlike the other factories here
 * that take a task service, this one puts it last. The providers are stored up front, and each get
 * call reads all four in that order. The values then pass through newInstance to the
 * LoadTaskAssigneesUseCase constructor.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.task.TaskAssigneesRepository;
import com.vallelix.storage.repository.task.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadTaskAssigneesUseCase_Factory implements Factory<LoadTaskAssigneesUseCase> {
  /**
   * GetUsersUseCase has no import, so it is a type in this same package.
   */
  private final Provider<GetUsersUseCase> getUsersUseCaseProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<TaskAssigneesRepository> taskAssigneesRepositoryProvider;

  private final Provider<TaskService> taskServiceProvider;

  public LoadTaskAssigneesUseCase_Factory(Provider<GetUsersUseCase> getUsersUseCaseProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<TaskAssigneesRepository> taskAssigneesRepositoryProvider,
      Provider<TaskService> taskServiceProvider) {
    this.getUsersUseCaseProvider = getUsersUseCaseProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.taskAssigneesRepositoryProvider = taskAssigneesRepositoryProvider;
    this.taskServiceProvider = taskServiceProvider;
  }

  @Override
  public LoadTaskAssigneesUseCase get() {
    // Makes four lookups and builds a new object per call.
    return newInstance(getUsersUseCaseProvider.get(), taskRepositoryProvider.get(), taskAssigneesRepositoryProvider.get(), taskServiceProvider.get());
  }

  public static LoadTaskAssigneesUseCase_Factory create(
      Provider<GetUsersUseCase> getUsersUseCaseProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<TaskAssigneesRepository> taskAssigneesRepositoryProvider,
      Provider<TaskService> taskServiceProvider) {
    return new LoadTaskAssigneesUseCase_Factory(getUsersUseCaseProvider, taskRepositoryProvider, taskAssigneesRepositoryProvider, taskServiceProvider);
  }

  /**
   * Constructs directly from already resolved dependencies, in the same order the constructor
   * above takes their providers.
   */
  public static LoadTaskAssigneesUseCase newInstance(GetUsersUseCase getUsersUseCase,
      TaskRepository taskRepository, TaskAssigneesRepository taskAssigneesRepository,
      TaskService taskService) {
    return new LoadTaskAssigneesUseCase(getUsersUseCase, taskRepository, taskAssigneesRepository, taskService);
  }
}
