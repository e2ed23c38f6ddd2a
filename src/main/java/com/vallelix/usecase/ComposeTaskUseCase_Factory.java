/*
 * Builds ComposeTaskUseCase objects for Dagger from seven javax.inject providers, one for each
 * constructor argument. The constructor and the static create method only store the providers and
 * fetch nothing. Each call to get asks every provider for a value in a fixed order: task service,
 * database handler, shared storage utils, save-task use case, tab-count repository, compose
 * repository and clone-attachment use case. It hands those values to newInstance, which calls the
 * ComposeTaskUseCase constructor directly.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.task.ComposeTaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;
import com.vallelix.usecase.uploader.CloneAttachmentUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeTaskUseCase_Factory implements Factory<ComposeTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * This provider can be backed by SaveTaskUseCase_Factory, which implements the same Factory
   * contract for SaveTaskUseCase.
   */
  private final Provider<SaveTaskUseCase> saveTaskUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  private final Provider<ComposeTaskRepository> composeTaskRepositoryProvider;

  private final Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider;

  /**
   * Only stores the references; a null provider is not rejected here and fails with a
   * NullPointerException only when get dereferences it.
   */
  public ComposeTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SaveTaskUseCase> saveTaskUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.saveTaskUseCaseProvider = saveTaskUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
    this.composeTaskRepositoryProvider = composeTaskRepositoryProvider;
    this.cloneAttachmentUseCaseProvider = cloneAttachmentUseCaseProvider;
  }

  @Override
  public ComposeTaskUseCase get() {
    // Each call makes seven provider lookups and one new construction, so two calls take fourteen
    // lookups and yield two distinct ComposeTaskUseCase objects; whether those objects share
    // dependencies depends on what each provider returns.
    return newInstance(taskServiceProvider.get(), dbHandlerProvider.get(), sharedStorageUtilsProvider.get(), saveTaskUseCaseProvider.get(), tasksTabCountRepositoryProvider.get(), composeTaskRepositoryProvider.get(), cloneAttachmentUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven providers in the same order.
   */
  public static ComposeTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SaveTaskUseCase> saveTaskUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider) {
    return new ComposeTaskUseCase_Factory(taskServiceProvider, dbHandlerProvider, sharedStorageUtilsProvider, saveTaskUseCaseProvider, tasksTabCountRepositoryProvider, composeTaskRepositoryProvider, cloneAttachmentUseCaseProvider);
  }

  /**
   * Skips the providers for callers that already hold the seven dependencies; the argument order
   * must match the ComposeTaskUseCase constructor.
   */
  public static ComposeTaskUseCase newInstance(TaskService taskService, IDBHandler dbHandler,
      SharedStorageUtils sharedStorageUtils, SaveTaskUseCase saveTaskUseCase,
      TasksTabCountRepository tasksTabCountRepository, ComposeTaskRepository composeTaskRepository,
      CloneAttachmentUseCase cloneAttachmentUseCase) {
    return new ComposeTaskUseCase(taskService, dbHandler, sharedStorageUtils, saveTaskUseCase, tasksTabCountRepository, composeTaskRepository, cloneAttachmentUseCase);
  }
}
