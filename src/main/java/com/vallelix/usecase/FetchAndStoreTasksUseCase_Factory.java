/*
 * Produces FetchAndStoreTasksUseCase objects for Dagger from eight providers. They cover the task
 * service, task repository, active-user lookup, message translations, sort-and-filter observation,
 * due-date filter calculation, tab counts and feature toggles. The constructor and create only
 * store the providers, and get resolves all eight in that order on every call. The values go to
 * newInstance, the single place that invokes the FetchAndStoreTasksUseCase constructor; callers
 * with ready-made dependencies can also call newInstance directly.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.message.MessageTranslationRepository;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;
import com.vallelix.usecase.tasks.CalculateTasksDueDateFilterUseCase;
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndStoreTasksUseCase_Factory implements Factory<FetchAndStoreTasksUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  /**
   * GetActiveUserUseCaseCo is used without an import, so it resolves to a type in this same
   * com.vallelix.usecase package.
   */
  private final Provider<GetActiveUserUseCaseCo> getActiveUserUseCaseProvider;

  private final Provider<MessageTranslationRepository> messageTranslationRepositoryProvider;

  private final Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider;

  private final Provider<CalculateTasksDueDateFilterUseCase> calculateTasksDueDateFilterUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  /**
   * The feature-toggle repository type comes from the storage featuretoggle package and, like
   * every other dependency, is handed through untouched.
   */
  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * The constructor, create and newInstance share one eight-slot parameter order, and every slot
   * has a distinct type, so a swapped argument fails to compile instead of sending a dependency to
   * the wrong place.
   */
  public FetchAndStoreTasksUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetActiveUserUseCaseCo> getActiveUserUseCaseProvider,
      Provider<MessageTranslationRepository> messageTranslationRepositoryProvider,
      Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider,
      Provider<CalculateTasksDueDateFilterUseCase> calculateTasksDueDateFilterUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.getActiveUserUseCaseProvider = getActiveUserUseCaseProvider;
    this.messageTranslationRepositoryProvider = messageTranslationRepositoryProvider;
    this.observeTaskSortAndFilterUseCaseProvider = observeTaskSortAndFilterUseCaseProvider;
    this.calculateTasksDueDateFilterUseCaseProvider = calculateTasksDueDateFilterUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public FetchAndStoreTasksUseCase get() {
    // Makes eight lookups per call, so n calls cost 8n provider lookups and return n separate
    // FetchAndStoreTasksUseCase objects; if any provider throws, no object is built and the
    // exception propagates out of get.
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), getActiveUserUseCaseProvider.get(), messageTranslationRepositoryProvider.get(), observeTaskSortAndFilterUseCaseProvider.get(), calculateTasksDueDateFilterUseCaseProvider.get(), tasksTabCountRepositoryProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical parameters.
   */
  public static FetchAndStoreTasksUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetActiveUserUseCaseCo> getActiveUserUseCaseProvider,
      Provider<MessageTranslationRepository> messageTranslationRepositoryProvider,
      Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider,
      Provider<CalculateTasksDueDateFilterUseCase> calculateTasksDueDateFilterUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new FetchAndStoreTasksUseCase_Factory(taskServiceProvider, taskRepositoryProvider, getActiveUserUseCaseProvider, messageTranslationRepositoryProvider, observeTaskSortAndFilterUseCaseProvider, calculateTasksDueDateFilterUseCaseProvider, tasksTabCountRepositoryProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Consults no providers; the eight values reach the FetchAndStoreTasksUseCase constructor
   * exactly as given, with no checks made here.
   */
  public static FetchAndStoreTasksUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository, GetActiveUserUseCaseCo getActiveUserUseCase,
      MessageTranslationRepository messageTranslationRepository,
      ObserveTaskSortAndFilterUseCase observeTaskSortAndFilterUseCase,
      CalculateTasksDueDateFilterUseCase calculateTasksDueDateFilterUseCase,
      TasksTabCountRepository tasksTabCountRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new FetchAndStoreTasksUseCase(taskService, taskRepository, getActiveUserUseCase, messageTranslationRepository, observeTaskSortAndFilterUseCase, calculateTasksDueDateFilterUseCase, tasksTabCountRepository, featureToggleRepositoryCo);
  }
}
