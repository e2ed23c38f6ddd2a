/*
 * Builds TaskDetailViewModel objects from five providers that the factory holds for its whole
 * lifetime. Each get() takes one value from every provider, in constructor-parameter order, and
 * hands the values to newInstance, which calls the view model constructor; create is a static
 * wrapper around the constructor. A Dagger Factory is itself a Provider, so a TaskUiMapper_Factory
 * or a TaskDetailInteractor_Factory can fill the matching slot here.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskDetailViewModel_Factory implements Factory<TaskDetailViewModel> {
  private final Provider<TaskDetailInteractor> interactorProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider;

  private final Provider<TaskUiMapper> taskUiMapperProvider;

  private final Provider<Logger> loggerProvider;

  public TaskDetailViewModel_Factory(Provider<TaskDetailInteractor> interactorProvider,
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
  public TaskDetailViewModel get() {
    // Java evaluates these arguments left to right, so if one provider throws, the providers after
    // it are never called and no view model is built. Whether a dependency is fresh or shared
    // between calls depends only on how its provider is bound, because nothing is cached here.
    return newInstance(interactorProvider.get(), sharedStorageUtilsProvider.get(), messageActionsViewModelDelegateProvider.get(), taskUiMapperProvider.get(), loggerProvider.get());
  }

  public static TaskDetailViewModel_Factory create(
      Provider<TaskDetailInteractor> interactorProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<TaskUiMapper> taskUiMapperProvider, Provider<Logger> loggerProvider) {
    return new TaskDetailViewModel_Factory(interactorProvider, sharedStorageUtilsProvider, messageActionsViewModelDelegateProvider, taskUiMapperProvider, loggerProvider);
  }

  public static TaskDetailViewModel newInstance(TaskDetailInteractor interactor,
      SharedStorageUtils sharedStorageUtils,
      MessageActionsViewModelDelegate.Impl messageActionsViewModelDelegate, TaskUiMapper taskUiMapper,
      Logger logger) {
    // Every call constructs a new view model with exactly the given dependencies, and this method
    // adds no null checks of its own.
    return new TaskDetailViewModel(interactor, sharedStorageUtils, messageActionsViewModelDelegate, taskUiMapper, logger);
  }
}
