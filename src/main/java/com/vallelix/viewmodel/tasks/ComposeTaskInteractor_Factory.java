/*
 * Builds ComposeTaskInteractor objects from sixteen providers. They cover the user, upload, task,
 * tag, feature-toggle and compose-task repositories, several use cases, an analytics wrapper,
 * shared storage, an uploads delegate and a coroutine dispatcher. The constructor stores each
 * provider in a final field. Each get() reads every field once and forwards the sixteen values to
 * newInstance, which passes them in the same order to the interactor constructor. create is a
 * static equivalent of the constructor. Because a Dagger Factory is also a Provider, an instance
 * of this class can supply the interactor slot of ComposeTaskViewModel_Factory.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.feature.uploads.UploadsInteractorDelegate;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.tags.TagsRepository;
import com.vallelix.storage.repository.task.ComposeTaskRepository;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.usecase.ComposeTaskUseCase;
import com.vallelix.usecase.FetchAndStoreTaskUseCase;
import com.vallelix.usecase.GetUserUseCaseCo;
import com.vallelix.usecase.UpdateTaskUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.tasks.LoadManageTaskPermissions;
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo;
import com.vallelix.usecase.uploader.UploadRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComposeTaskInteractor_Factory implements Factory<ComposeTaskInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  /**
   * The field and parameter names drop the Co suffix of CancelUploadUseCaseCo, and the same holds
   * for GetUserUseCaseCo below, so search by type rather than by name when tracing these
   * dependencies.
   */
  private final Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider;

  private final Provider<ComposeTaskUseCase> composeTaskUseCaseProvider;

  private final Provider<UpdateTaskUseCase> updateTaskUseCaseProvider;

  private final Provider<GetUserUseCaseCo> getUserUseCaseProvider;

  private final Provider<TagsRepository> tagsRepositoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider;

  private final Provider<LoadManageTaskPermissions> loadManageTaskPermissionsProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<ComposeTaskRepository> composeTaskRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<UploadsInteractorDelegate> uploadsInteractorDelegateProvider;

  /**
   * Supplies the CoroutineDispatcher that becomes the interactor's ioDispatcher argument; which
   * dispatcher that is depends entirely on the provider bound here.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Only stores the providers. No provider is called until get(), so building the factory resolves
   * no dependency and cannot fail because one is unavailable.
   */
  public ComposeTaskInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider,
      Provider<ComposeTaskUseCase> composeTaskUseCaseProvider,
      Provider<UpdateTaskUseCase> updateTaskUseCaseProvider,
      Provider<GetUserUseCaseCo> getUserUseCaseProvider,
      Provider<TagsRepository> tagsRepositoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<LoadManageTaskPermissions> loadManageTaskPermissionsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<UploadsInteractorDelegate> uploadsInteractorDelegateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.cancelUploadUseCaseProvider = cancelUploadUseCaseProvider;
    this.composeTaskUseCaseProvider = composeTaskUseCaseProvider;
    this.updateTaskUseCaseProvider = updateTaskUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.tagsRepositoryProvider = tagsRepositoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.fetchAndStoreTaskUseCaseProvider = fetchAndStoreTaskUseCaseProvider;
    this.loadManageTaskPermissionsProvider = loadManageTaskPermissionsProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.composeTaskRepositoryProvider = composeTaskRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.uploadsInteractorDelegateProvider = uploadsInteractorDelegateProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ComposeTaskInteractor get() {
    // Resolves all sixteen providers on every call, left to right in the listed order. For
    // example, if the eleventh one, loadManageTaskPermissionsProvider, throws, the call ends
    // before the remaining five are asked and no interactor is created. Nothing is cached between
    // calls, so each call builds a separate interactor.
    return newInstance(userRepositoryProvider.get(), uploadRepositoryProvider.get(), taskRepositoryProvider.get(), cancelUploadUseCaseProvider.get(), composeTaskUseCaseProvider.get(), updateTaskUseCaseProvider.get(), getUserUseCaseProvider.get(), tagsRepositoryProvider.get(), analyticsWrapperProvider.get(), fetchAndStoreTaskUseCaseProvider.get(), loadManageTaskPermissionsProvider.get(), featureToggleRepositoryCoProvider.get(), composeTaskRepositoryProvider.get(), sharedStorageUtilsProvider.get(), uploadsInteractorDelegateProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same sixteen parameters in the same order.
   * When a dependency is added or removed, the fields, the constructor, get() and newInstance must
   * change with it.
   */
  public static ComposeTaskInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider,
      Provider<ComposeTaskUseCase> composeTaskUseCaseProvider,
      Provider<UpdateTaskUseCase> updateTaskUseCaseProvider,
      Provider<GetUserUseCaseCo> getUserUseCaseProvider,
      Provider<TagsRepository> tagsRepositoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<LoadManageTaskPermissions> loadManageTaskPermissionsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<UploadsInteractorDelegate> uploadsInteractorDelegateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ComposeTaskInteractor_Factory(userRepositoryProvider, uploadRepositoryProvider, taskRepositoryProvider, cancelUploadUseCaseProvider, composeTaskUseCaseProvider, updateTaskUseCaseProvider, getUserUseCaseProvider, tagsRepositoryProvider, analyticsWrapperProvider, fetchAndStoreTaskUseCaseProvider, loadManageTaskPermissionsProvider, featureToggleRepositoryCoProvider, composeTaskRepositoryProvider, sharedStorageUtilsProvider, uploadsInteractorDelegateProvider, ioDispatcherProvider);
  }

  public static ComposeTaskInteractor newInstance(UserRepository userRepository,
      UploadRepository uploadRepository, TaskRepository taskRepository,
      CancelUploadUseCaseCo cancelUploadUseCase, ComposeTaskUseCase composeTaskUseCase,
      UpdateTaskUseCase updateTaskUseCase, GetUserUseCaseCo getUserUseCase,
      TagsRepository tagsRepository, AnalyticsWrapper analyticsWrapper,
      FetchAndStoreTaskUseCase fetchAndStoreTaskUseCase,
      LoadManageTaskPermissions loadManageTaskPermissions,
      FeatureToggleRepositoryCo featureToggleRepositoryCo,
      ComposeTaskRepository composeTaskRepository, SharedStorageUtils sharedStorageUtils,
      UploadsInteractorDelegate uploadsInteractorDelegate, CoroutineDispatcher ioDispatcher) {
    // Arguments are matched by position, so every value must sit at the same index as the
    // ComposeTaskInteractor constructor parameter it feeds. Each call returns a new interactor.
    return new ComposeTaskInteractor(userRepository, uploadRepository, taskRepository, cancelUploadUseCase, composeTaskUseCase, updateTaskUseCase, getUserUseCase, tagsRepository, analyticsWrapper, fetchAndStoreTaskUseCase, loadManageTaskPermissions, featureToggleRepositoryCo, composeTaskRepository, sharedStorageUtils, uploadsInteractorDelegate, ioDispatcher);
  }
}
