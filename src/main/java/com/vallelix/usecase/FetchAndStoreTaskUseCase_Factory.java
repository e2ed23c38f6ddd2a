/*
 * Creates FetchAndStoreTaskUseCase objects from three providers: task service, save-task use case
 * and task repository. The constructor or create stores the providers, and each get call reads
 * every one once. Their values go in that order through newInstance to the
 * FetchAndStoreTaskUseCase constructor.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.task.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndStoreTaskUseCase_Factory implements Factory<FetchAndStoreTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  /**
   * The save-task use case this provider returns can itself come from SaveTaskUseCase_Factory.
   */
  private final Provider<SaveTaskUseCase> saveTaskUseCaseProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  public FetchAndStoreTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<SaveTaskUseCase> saveTaskUseCaseProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.saveTaskUseCaseProvider = saveTaskUseCaseProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
  }

  @Override
  public FetchAndStoreTaskUseCase get() {
    // Makes three lookups and builds one new object per call.
    return newInstance(taskServiceProvider.get(), saveTaskUseCaseProvider.get(), taskRepositoryProvider.get());
  }

  public static FetchAndStoreTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<SaveTaskUseCase> saveTaskUseCaseProvider,
      Provider<TaskRepository> taskRepositoryProvider) {
    return new FetchAndStoreTaskUseCase_Factory(taskServiceProvider, saveTaskUseCaseProvider, taskRepositoryProvider);
  }

  public static FetchAndStoreTaskUseCase newInstance(TaskService taskService,
      SaveTaskUseCase saveTaskUseCase, TaskRepository taskRepository) {
    return new FetchAndStoreTaskUseCase(taskService, saveTaskUseCase, taskRepository);
  }
}
