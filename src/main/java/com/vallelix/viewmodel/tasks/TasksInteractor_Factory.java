/*
 * Builds TasksInteractor objects for dependency injection from twenty providers, one for each
 * constructor argument: use cases, repositories, a storage helper, a message-actions delegate and
 * a coroutine dispatcher. create stores the providers in a new factory without resolving any of
 * them. get resolves all twenty on each call and passes them to newInstance, which invokes the
 * TasksInteractor constructor with the values unchanged. The factory keeps no state beyond the
 * final provider fields, so one instance can serve any number of get calls.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.message.MessageTranslationRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.storage.repository.task.ComposeTaskRepository;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;
import com.vallelix.usecase.DeleteTaskUseCase;
import com.vallelix.usecase.FetchAndStoreTaskUseCase;
import com.vallelix.usecase.FetchAndStoreTasksUseCase;
import com.vallelix.usecase.GetFeedbackFormUrlUseCase;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.UpdateTaskStatusUseCase;
import com.vallelix.usecase.tasks.CalculateTasksDueDateFilterUseCase;
import com.vallelix.usecase.tasks.LoadTasksTabCountUseCase;
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase;
import com.vallelix.usecase.tasks.UndoDeleteTaskUseCase;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each get call yields a new TasksInteractor, because newInstance always calls the constructor;
 * any sharing of the twenty dependencies between those instances comes only from how their
 * providers are scoped.
 */
public final class TasksInteractor_Factory implements Factory<TasksInteractor> {
  /**
   * The types of this field and the next have names that differ only by a plural s, but they are
   * distinct types, so each provider must stay in its own parameter position.
   */
  private final Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider;

  private final Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider;

  /**
   * The field and parameter say tasksRepository while the type is TaskRepository; the field name
   * is kept as it stands and only the type decides what is injected.
   */
  private final Provider<TaskRepository> tasksRepositoryProvider;

  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<SharedStorageUtils> storageUtilsProvider;

  private final Provider<UpdateTaskStatusUseCase> updateTaskStatusUseCaseProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider;

  private final Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider;

  private final Provider<UndoDeleteTaskUseCase> undoDeleteTaskUseCaseProvider;

  private final Provider<MessageTranslationRepository> messageTranslationRepositoryProvider;

  private final Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryProvider;

  private final Provider<CalculateTasksDueDateFilterUseCase> calculateTasksDueDateFilterUseCaseProvider;

  /**
   * Both the tab-count repository and the use case that loads the tab count are injected, so
   * TasksInteractor receives the repository directly as well as through whatever the use case does
   * with it.
   */
  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  private final Provider<LoadTasksTabCountUseCase> loadTasksTabCountUseCaseProvider;

  private final Provider<ComposeTaskRepository> composeTaskRepositoryProvider;

  /**
   * The type here is the general kotlinx CoroutineDispatcher rather than a type defined for this
   * feature, so TasksInteractor receives whichever dispatcher the injection graph supplies through
   * this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public TasksInteractor_Factory(Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<TaskRepository> tasksRepositoryProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<SharedStorageUtils> storageUtilsProvider,
      Provider<UpdateTaskStatusUseCase> updateTaskStatusUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider,
      Provider<UndoDeleteTaskUseCase> undoDeleteTaskUseCaseProvider,
      Provider<MessageTranslationRepository> messageTranslationRepositoryProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<CalculateTasksDueDateFilterUseCase> calculateTasksDueDateFilterUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<LoadTasksTabCountUseCase> loadTasksTabCountUseCaseProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The constructor only stores the references and calls get on none of them, so building the
    // factory creates no dependency. It also checks none for null, so a missing provider shows up
    // only later, as an exception from get.
    this.fetchAndStoreTasksUseCaseProvider = fetchAndStoreTasksUseCaseProvider;
    this.fetchAndStoreTaskUseCaseProvider = fetchAndStoreTaskUseCaseProvider;
    this.tasksRepositoryProvider = tasksRepositoryProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.storageUtilsProvider = storageUtilsProvider;
    this.updateTaskStatusUseCaseProvider = updateTaskStatusUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.getFeedbackFormUrlUseCaseProvider = getFeedbackFormUrlUseCaseProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.deleteTaskUseCaseProvider = deleteTaskUseCaseProvider;
    this.observeTaskSortAndFilterUseCaseProvider = observeTaskSortAndFilterUseCaseProvider;
    this.undoDeleteTaskUseCaseProvider = undoDeleteTaskUseCaseProvider;
    this.messageTranslationRepositoryProvider = messageTranslationRepositoryProvider;
    this.messageActionsInteractorDelegateProvider = messageActionsInteractorDelegateProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.calculateTasksDueDateFilterUseCaseProvider = calculateTasksDueDateFilterUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
    this.loadTasksTabCountUseCaseProvider = loadTasksTabCountUseCaseProvider;
    this.composeTaskRepositoryProvider = composeTaskRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public TasksInteractor get() {
    // All twenty providers are resolved on every call, in the left-to-right order Java uses for
    // arguments, which follows the newInstance parameter list. If any provider throws, the objects
    // already obtained for this call are dropped and no interactor is returned. Because no two
    // parameter types are the same, a reordering here would fail to compile rather than deliver
    // the wrong object.
    return newInstance(fetchAndStoreTasksUseCaseProvider.get(), fetchAndStoreTaskUseCaseProvider.get(), tasksRepositoryProvider.get(), listenForTaskUpdatesUseCaseProvider.get(), storageUtilsProvider.get(), updateTaskStatusUseCaseProvider.get(), userRepositoryProvider.get(), getFeedbackFormUrlUseCaseProvider.get(), featureToggleRepositoryProvider.get(), deleteTaskUseCaseProvider.get(), observeTaskSortAndFilterUseCaseProvider.get(), undoDeleteTaskUseCaseProvider.get(), messageTranslationRepositoryProvider.get(), messageActionsInteractorDelegateProvider.get(), networkRepositoryProvider.get(), calculateTasksDueDateFilterUseCaseProvider.get(), tasksTabCountRepositoryProvider.get(), loadTasksTabCountUseCaseProvider.get(), composeTaskRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static entry point that takes the same twenty providers in the same order as the constructor
   * and returns a new factory. It adds no checks or caching, so two calls with the same providers
   * give two independent factories that behave the same.
   */
  public static TasksInteractor_Factory create(Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<TaskRepository> tasksRepositoryProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<SharedStorageUtils> storageUtilsProvider,
      Provider<UpdateTaskStatusUseCase> updateTaskStatusUseCaseProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetFeedbackFormUrlUseCase> getFeedbackFormUrlUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<DeleteTaskUseCase> deleteTaskUseCaseProvider,
      Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider,
      Provider<UndoDeleteTaskUseCase> undoDeleteTaskUseCaseProvider,
      Provider<MessageTranslationRepository> messageTranslationRepositoryProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<CalculateTasksDueDateFilterUseCase> calculateTasksDueDateFilterUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<LoadTasksTabCountUseCase> loadTasksTabCountUseCaseProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new TasksInteractor_Factory(fetchAndStoreTasksUseCaseProvider, fetchAndStoreTaskUseCaseProvider, tasksRepositoryProvider, listenForTaskUpdatesUseCaseProvider, storageUtilsProvider, updateTaskStatusUseCaseProvider, userRepositoryProvider, getFeedbackFormUrlUseCaseProvider, featureToggleRepositoryProvider, deleteTaskUseCaseProvider, observeTaskSortAndFilterUseCaseProvider, undoDeleteTaskUseCaseProvider, messageTranslationRepositoryProvider, messageActionsInteractorDelegateProvider, networkRepositoryProvider, calculateTasksDueDateFilterUseCaseProvider, tasksTabCountRepositoryProvider, loadTasksTabCountUseCaseProvider, composeTaskRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Builds a TasksInteractor from ready objects without going through any provider, which lets
   * callers that already hold every dependency construct one directly. Its parameter order must
   * match the TasksInteractor constructor, and get relies on the same order when it passes the
   * resolved values.
   */
  public static TasksInteractor newInstance(FetchAndStoreTasksUseCase fetchAndStoreTasksUseCase,
      FetchAndStoreTaskUseCase fetchAndStoreTaskUseCase, TaskRepository tasksRepository,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase, SharedStorageUtils storageUtils,
      UpdateTaskStatusUseCase updateTaskStatusUseCase, UserRepository userRepository,
      GetFeedbackFormUrlUseCase getFeedbackFormUrlUseCase,
      FeatureToggleRepositoryCo featureToggleRepository, DeleteTaskUseCase deleteTaskUseCase,
      ObserveTaskSortAndFilterUseCase observeTaskSortAndFilterUseCase,
      UndoDeleteTaskUseCase undoDeleteTaskUseCase,
      MessageTranslationRepository messageTranslationRepository,
      MessageActionsInteractorDelegate messageActionsInteractorDelegate,
      NetworkRepositoryCo networkRepository,
      CalculateTasksDueDateFilterUseCase calculateTasksDueDateFilterUseCase,
      TasksTabCountRepository tasksTabCountRepository,
      LoadTasksTabCountUseCase loadTasksTabCountUseCase,
      ComposeTaskRepository composeTaskRepository, CoroutineDispatcher ioDispatcher) {
    // Every argument is handed to the constructor exactly as received, with no null checks or
    // wrapping, so any validation of these twenty inputs happens only inside TasksInteractor
    // itself.
    return new TasksInteractor(fetchAndStoreTasksUseCase, fetchAndStoreTaskUseCase, tasksRepository, listenForTaskUpdatesUseCase, storageUtils, updateTaskStatusUseCase, userRepository, getFeedbackFormUrlUseCase, featureToggleRepository, deleteTaskUseCase, observeTaskSortAndFilterUseCase, undoDeleteTaskUseCase, messageTranslationRepository, messageActionsInteractorDelegate, networkRepository, calculateTasksDueDateFilterUseCase, tasksTabCountRepository, loadTasksTabCountUseCase, composeTaskRepository, ioDispatcher);
  }
}
