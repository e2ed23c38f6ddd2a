/*
 * Builds TasksViewModel instances by pulling one value from each of five held providers and
 * passing them to newInstance, which calls the TasksViewModel constructor. Because the factory is
 * itself a Provider, it can stand wherever a Provider<TasksViewModel> is expected. Each get()
 * yields a new view model object, since newInstance invokes the constructor every time. The two
 * create overloads differ only in provider type, and the javax.inject one adapts every argument
 * with Providers.asDaggerProvider.
 */
package com.vallelix.feature.tasks.home;

import com.vallelix.feature.tasks.data.TaskUiMapper;
import com.vallelix.util.Logger;
import com.vallelix.viewmodel.tasks.TasksInteractor;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TasksViewModel_Factory implements Provider<TasksViewModel> {
  private final Provider<TasksInteractor> interactorProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  // This provider is typed to the nested Impl type rather than to MessageActionsViewModelDelegate
  // itself. A provider of the outer type alone will not fit here.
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
    // Java evaluates arguments left to right. If one provider throws, the later providers are
    // never queried and no view model is built.
    return newInstance(interactorProvider.get(), sharedStorageUtilsProvider.get(), messageActionsViewModelDelegateProvider.get(), taskUiMapperProvider.get(), loggerProvider.get());
  }

  public static TasksViewModel_Factory create(
      javax.inject.Provider<TasksInteractor> interactorProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      javax.inject.Provider<TaskUiMapper> taskUiMapperProvider,
      javax.inject.Provider<Logger> loggerProvider) {
    // The arguments are adapted one by one and passed in constructor order. The interactor comes
    // first and the logger last.
    return new TasksViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(messageActionsViewModelDelegateProvider), Providers.asDaggerProvider(taskUiMapperProvider), Providers.asDaggerProvider(loggerProvider));
  }

  public static TasksViewModel_Factory create(Provider<TasksInteractor> interactorProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<TaskUiMapper> taskUiMapperProvider, Provider<Logger> loggerProvider) {
    return new TasksViewModel_Factory(interactorProvider, sharedStorageUtilsProvider, messageActionsViewModelDelegateProvider, taskUiMapperProvider, loggerProvider);
  }

  // Constructs the view model from already-resolved collaborators without any providers. Its
  // parameter order must match the TasksViewModel constructor, and get() relies on that same
  // order.
  public static TasksViewModel newInstance(TasksInteractor interactor,
      SharedStorageUtils sharedStorageUtils, MessageActionsViewModelDelegate.Impl impl,
      TaskUiMapper taskUiMapper, Logger logger) {
    return new TasksViewModel(interactor, sharedStorageUtils, impl, taskUiMapper, logger);
  }
}
