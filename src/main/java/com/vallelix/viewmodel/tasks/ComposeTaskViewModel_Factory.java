/*
 * Builds ComposeTaskViewModel objects from six providers: the compose-task interactor, a
 * StringProvider, attachment and task UI mappers, a logger and an uploads view-model delegate.
 * Each get() resolves each provider once per call and passes the values through newInstance to the
 * view model constructor; create wraps the constructor. A ComposeTaskInteractor_Factory can serve
 * as the interactor provider, because Dagger factories are providers.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.feature.tasks.data.TaskUiMapper;
import com.vallelix.feature.uploads.UploadsViewModelDelegate;
import com.vallelix.ui.models.mappers.AttachmentUiMappers;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeTaskViewModel_Factory implements Factory<ComposeTaskViewModel> {
  private final Provider<ComposeTaskInteractor> interactorProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<AttachmentUiMappers> attachmentUiMappersProvider;

  /**
   * This TaskUiMapper is the class imported from com.vallelix.feature.tasks.data, and a
   * single-type import takes precedence over the same-named class in this package. Because generic
   * types are invariant, a TaskUiMapper_Factory, whose product is the same-package TaskUiMapper,
   * cannot be passed into this slot.
   */
  private final Provider<TaskUiMapper> taskUiMapperProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<UploadsViewModelDelegate.Impl> uploadsViewModelDelegateProvider;

  public ComposeTaskViewModel_Factory(Provider<ComposeTaskInteractor> interactorProvider,
      Provider<StringProvider> stringProvider,
      Provider<AttachmentUiMappers> attachmentUiMappersProvider,
      Provider<TaskUiMapper> taskUiMapperProvider, Provider<Logger> loggerProvider,
      Provider<UploadsViewModelDelegate.Impl> uploadsViewModelDelegateProvider) {
    this.interactorProvider = interactorProvider;
    this.stringProvider = stringProvider;
    this.attachmentUiMappersProvider = attachmentUiMappersProvider;
    this.taskUiMapperProvider = taskUiMapperProvider;
    this.loggerProvider = loggerProvider;
    this.uploadsViewModelDelegateProvider = uploadsViewModelDelegateProvider;
  }

  @Override
  public ComposeTaskViewModel get() {
    // Takes one value per provider per call, evaluated left to right. The uploads delegate is
    // requested last, so a failure in any earlier provider means it is never obtained.
    return newInstance(interactorProvider.get(), stringProvider.get(), attachmentUiMappersProvider.get(), taskUiMapperProvider.get(), loggerProvider.get(), uploadsViewModelDelegateProvider.get());
  }

  public static ComposeTaskViewModel_Factory create(
      Provider<ComposeTaskInteractor> interactorProvider,
      Provider<StringProvider> stringProvider,
      Provider<AttachmentUiMappers> attachmentUiMappersProvider,
      Provider<TaskUiMapper> taskUiMapperProvider, Provider<Logger> loggerProvider,
      Provider<UploadsViewModelDelegate.Impl> uploadsViewModelDelegateProvider) {
    return new ComposeTaskViewModel_Factory(interactorProvider, stringProvider, attachmentUiMappersProvider, taskUiMapperProvider, loggerProvider, uploadsViewModelDelegateProvider);
  }

  public static ComposeTaskViewModel newInstance(ComposeTaskInteractor interactor,
      StringProvider stringProvider, AttachmentUiMappers attachmentUiMappers,
      TaskUiMapper taskUiMapper, Logger logger,
      UploadsViewModelDelegate.Impl uploadsViewModelDelegate) {
    // Passes the six dependencies positionally to a new view model on every call.
    return new ComposeTaskViewModel(interactor, stringProvider, attachmentUiMappers, taskUiMapper, logger, uploadsViewModelDelegate);
  }
}
