/*
 * Creates UpdateTaskUseCase objects for Dagger from seven providers: task service, database
 * handler, local associated-tasks use case, logger, shared storage utils, compose-task repository
 * and feature-toggle repository. The constructor or create keeps the providers as final fields
 * without querying them. Each get call queries all seven in that order. It passes the values to
 * newInstance, the only place that calls the UpdateTaskUseCase constructor.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.task.ComposeTaskRepository;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateTaskUseCase_Factory implements Factory<UpdateTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * DeleteTaskUseCase_Factory takes the same dependency type, and
   * GetLocalAssociatedTasksUseCase_Factory can supply it.
   */
  private final Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider;

  /**
   * Logger is the com.vallelix.util type imported above, and it is passed through unchanged.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<ComposeTaskRepository> composeTaskRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * All seven parameter types differ, so misordering them in this constructor, create or
   * newInstance causes a compile error rather than a silent mix-up.
   */
  public UpdateTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<Logger> loggerProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.getLocalAssociatedTasksUseCaseProvider = getLocalAssociatedTasksUseCaseProvider;
    this.loggerProvider = loggerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.composeTaskRepositoryProvider = composeTaskRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public UpdateTaskUseCase get() {
    // Makes seven lookups per call; any provider that throws stops the call before an
    // UpdateTaskUseCase is built.
    return newInstance(taskServiceProvider.get(), dbHandlerProvider.get(), getLocalAssociatedTasksUseCaseProvider.get(), loggerProvider.get(), sharedStorageUtilsProvider.get(), composeTaskRepositoryProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  public static UpdateTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<Logger> loggerProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new UpdateTaskUseCase_Factory(taskServiceProvider, dbHandlerProvider, getLocalAssociatedTasksUseCaseProvider, loggerProvider, sharedStorageUtilsProvider, composeTaskRepositoryProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Bypasses the providers; the seven values reach the UpdateTaskUseCase constructor as given,
   * with no checks made here.
   */
  public static UpdateTaskUseCase newInstance(TaskService taskService, IDBHandler dbHandler,
      GetLocalAssociatedTasksUseCase getLocalAssociatedTasksUseCase, Logger logger,
      SharedStorageUtils sharedStorageUtils, ComposeTaskRepository composeTaskRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new UpdateTaskUseCase(taskService, dbHandler, getLocalAssociatedTasksUseCase, logger, sharedStorageUtils, composeTaskRepository, featureToggleRepositoryCo);
  }
}
