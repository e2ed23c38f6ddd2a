/*
 * Builds TaskDetailInteractor objects from twelve providers. These are the task, user,
 * feature-toggle and network repositories; shared storage; an analytics wrapper; a message-actions
 * interactor delegate; and use cases for fetching, listening for updates, status changes, deletion
 * and loading messages with translation. The constructor only stores the providers. Each get()
 * resolves all twelve in constructor-parameter order and hands them to newInstance, which calls
 * the interactor constructor. create is a static alias for the constructor, and an instance of
 * this factory can serve as the interactor provider of TaskDetailViewModel_Factory.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.usecase.DeleteTaskUseCase;
import com.vallelix.usecase.FetchAndStoreTaskUseCase;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.LoadMessageWithTranslationUseCase;
import com.vallelix.usecase.UpdateTaskStatusUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskDetailInteractor_Factory implements Factory<TaskDetailInteractor> {
  /**
   * The name says tasks while the type is TaskRepository, and newInstance calls the parameter
   * tasksRepository, so search by type when tracing it.
   */
  private final Provider<TaskRepository> tasksRepositoryProvider;

  private final Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider;

  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  /**
   * Asks for the same SharedStorageUtils type that TaskDetailViewModel_Factory requests under the
   * name sharedStorageUtilsProvider. Whether the view model and its interactor receive one shared
   * instance depends on how each provider is bound, not on this class.
   */
  private final Provider<SharedStorageUtils> storageUtilsProvider;

  private final Provider<UpdateTaskStatusUseCase> updateTaskStatusUseCaseProvider;

  private final Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<LoadMessageWithTranslationUseCase> loadMessageWithTranslationUseCaseProvider;

  private final Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider;

  /**
   * The field is named networkRepositoryProvider, but its type and the newInstance parameter carry
   * the NetworkRepositoryCo name, so the three spellings differ.
   */
  private final Provider<NetworkRepositoryCo> networkRepositoryProvider;

  /**
   * Assigns the twelve final fields and calls no provider, so a dependency that cannot be built
   * only surfaces on the first get().
   */
  public TaskDetailInteractor_Factory(Provider<TaskRepository> tasksRepositoryProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<SharedStorageUtils> storageUtilsProvider,
      Provider<UpdateTaskStatusUseCase> updateTaskStatusUseCaseProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<LoadMessageWithTranslationUseCase> loadMessageWithTranslationUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider) {
    this.tasksRepositoryProvider = tasksRepositoryProvider;
    this.fetchAndStoreTaskUseCaseProvider = fetchAndStoreTaskUseCaseProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.storageUtilsProvider = storageUtilsProvider;
    this.updateTaskStatusUseCaseProvider = updateTaskStatusUseCaseProvider;
    this.deleteTaskUseCaseProvider = deleteTaskUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.loadMessageWithTranslationUseCaseProvider = loadMessageWithTranslationUseCaseProvider;
    this.messageActionsInteractorDelegateProvider = messageActionsInteractorDelegateProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public TaskDetailInteractor get() {
    // Each of the twelve providers is called exactly once per call, left to right. For example, if
    // deleteTaskUseCaseProvider, the sixth, throws, the last six are never asked and no interactor
    // exists. No value is kept between calls.
    return newInstance(tasksRepositoryProvider.get(), fetchAndStoreTaskUseCaseProvider.get(), listenForTaskUpdatesUseCaseProvider.get(), storageUtilsProvider.get(), updateTaskStatusUseCaseProvider.get(), deleteTaskUseCaseProvider.get(), userRepositoryProvider.get(), featureToggleRepositoryCoProvider.get(), analyticsWrapperProvider.get(), loadMessageWithTranslationUseCaseProvider.get(), messageActionsInteractorDelegateProvider.get(), networkRepositoryProvider.get());
  }

  /**
   * Same twelve parameters, in the same order, as the constructor.
   */
  public static TaskDetailInteractor_Factory create(Provider<TaskRepository> tasksRepositoryProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<SharedStorageUtils> storageUtilsProvider,
      Provider<UpdateTaskStatusUseCase> updateTaskStatusUseCaseProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<LoadMessageWithTranslationUseCase> loadMessageWithTranslationUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider) {
    return new TaskDetailInteractor_Factory(tasksRepositoryProvider, fetchAndStoreTaskUseCaseProvider, listenForTaskUpdatesUseCaseProvider, storageUtilsProvider, updateTaskStatusUseCaseProvider, deleteTaskUseCaseProvider, userRepositoryProvider, featureToggleRepositoryCoProvider, analyticsWrapperProvider, loadMessageWithTranslationUseCaseProvider, messageActionsInteractorDelegateProvider, networkRepositoryProvider);
  }

  public static TaskDetailInteractor newInstance(TaskRepository tasksRepository,
      FetchAndStoreTaskUseCase fetchAndStoreTaskUseCase,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase, SharedStorageUtils storageUtils,
      UpdateTaskStatusUseCase updateTaskStatusUseCase, DeleteTaskUseCase deleteTaskUseCase,
      UserRepository userRepository, FeatureToggleRepositoryCo featureToggleRepositoryCo,
      AnalyticsWrapper analyticsWrapper,
      LoadMessageWithTranslationUseCase loadMessageWithTranslationUseCase,
      MessageActionsInteractorDelegate messageActionsInteractorDelegate,
      NetworkRepositoryCo networkRepositoryCo) {
    // Arguments are positional and must line up with the TaskDetailInteractor constructor
    // parameters. Each call produces a new interactor.
    return new TaskDetailInteractor(tasksRepository, fetchAndStoreTaskUseCase, listenForTaskUpdatesUseCase, storageUtils, updateTaskStatusUseCase, deleteTaskUseCase, userRepository, featureToggleRepositoryCo, analyticsWrapper, loadMessageWithTranslationUseCase, messageActionsInteractorDelegate, networkRepositoryCo);
  }
}
