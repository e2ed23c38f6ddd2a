/*
 * Builds TasksViewModel objects for dependency injection by holding one Provider for each of the
 * five constructor arguments. create wraps the five providers in a factory, get asks each provider
 * for a value on every call and passes the results to newInstance, and newInstance calls the
 * TasksViewModel constructor directly. Callers that already hold the five objects can call
 * newInstance and skip the providers entirely.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasksViewModel_Factory implements Factory<TasksViewModel> {
  /**
   * Providers are kept instead of the objects they yield, so nothing is resolved until get runs,
   * and each get call asks again; whether that returns a fresh or a shared object is decided by
   * each provider, not here.
   */
  private final Provider<TasksInteractor> interactorProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider;

  private final Provider<TaskUiMapper> taskUiMapperProvider;

  private final Provider<Logger> loggerProvider;

  public TasksViewModel_Factory(Provider<TasksInteractor> interactorProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<TaskUiMapper> taskUiMapperProvider, Provider<Logger> loggerProvider) {
    this.interactorProvider = interactorProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.messageActionsViewModelDelegateProvider = messageActionsViewModelDelegateProvider;
    this.taskUiMapperProvider = taskUiMapperProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TasksViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in parameter
    // order; if one throws, no view model is built. The five parameter types all differ, so
    // passing them in the wrong order would fail to compile.
    return newInstance(interactorProvider.get(), sharedStorageUtilsProvider.get(), messageActionsViewModelDelegateProvider.get(), taskUiMapperProvider.get(), loggerProvider.get());
  }

  public static TasksViewModel_Factory create(Provider<TasksInteractor> interactorProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<TaskUiMapper> taskUiMapperProvider, Provider<Logger> loggerProvider) {
    return new TasksViewModel_Factory(interactorProvider, sharedStorageUtilsProvider, messageActionsViewModelDelegateProvider, taskUiMapperProvider, loggerProvider);
  }

  public static TasksViewModel newInstance(TasksInteractor interactor,
      SharedStorageUtils sharedStorageUtils,
      MessageActionsViewModelDelegate.Impl messageActionsViewModelDelegate,
      TaskUiMapper taskUiMapper, Logger logger) {
    return new TasksViewModel(interactor, sharedStorageUtils, messageActionsViewModelDelegate, taskUiMapper, logger);
  }
}
