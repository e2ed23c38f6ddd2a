/*
 * Builds UpdateDetailViewModel instances for dependency injection from five providers, one per
 * constructor dependency, resolved only when get() is called. Both create overloads end with
 * dagger.internal.Provider fields, wrapping javax.inject providers with Providers.asDaggerProvider
 * where needed. get() passes the resolved values to newInstance, the one place that calls the
 * constructor.
 */
package com.vallelix.viewmodel.update;

import com.vallelix.ui.models.mappers.TimelineUiMessageMappers;
import com.vallelix.util.Logger;
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate;

import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Turns off unchecked and raw-type warnings and two Kotlin-internal inspections for this class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateDetailViewModel_Factory implements Provider<UpdateDetailViewModel> {
  // The five provider fields follow the order of UpdateDetailViewModel's constructor parameters.
  // Unlike the timeline factory, this one takes no poll or event-action delegates, and its
  // interactor is an UpdateInteractor.
  private final Provider<UpdateInteractor> interactorProvider;

  private final Provider<TimelineUiMessageMappers> uiMessageMapperProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider;

  private final Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider;

  // Assigns the providers without checking them; a null one is only noticed as a
  // NullPointerException when get() dereferences it.
  public UpdateDetailViewModel_Factory(Provider<UpdateInteractor> interactorProvider,
      Provider<TimelineUiMessageMappers> uiMessageMapperProvider, Provider<Logger> loggerProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    this.interactorProvider = interactorProvider;
    this.uiMessageMapperProvider = uiMessageMapperProvider;
    this.loggerProvider = loggerProvider;
    this.messageActionsViewModelDelegateProvider = messageActionsViewModelDelegateProvider;
    this.attachmentsViewModelDelegateProvider = attachmentsViewModelDelegateProvider;
  }

  // Each call resolves the five providers in order and builds a new UpdateDetailViewModel. An
  // exception from any provider stops construction and reaches the caller.
  @Override
  public UpdateDetailViewModel get() {
    return newInstance(interactorProvider.get(), uiMessageMapperProvider.get(), loggerProvider.get(), messageActionsViewModelDelegateProvider.get(), attachmentsViewModelDelegateProvider.get());
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider, so the fields hold a single
  // provider type.
  public static UpdateDetailViewModel_Factory create(
      javax.inject.Provider<UpdateInteractor> interactorProvider,
      javax.inject.Provider<TimelineUiMessageMappers> uiMessageMapperProvider,
      javax.inject.Provider<Logger> loggerProvider,
      javax.inject.Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      javax.inject.Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    return new UpdateDetailViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(uiMessageMapperProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(messageActionsViewModelDelegateProvider), Providers.asDaggerProvider(attachmentsViewModelDelegateProvider));
  }

  // Used when the caller passes dagger.internal.Provider values; these are stored as they are,
  // with no wrapping.
  public static UpdateDetailViewModel_Factory create(Provider<UpdateInteractor> interactorProvider,
      Provider<TimelineUiMessageMappers> uiMessageMapperProvider, Provider<Logger> loggerProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    return new UpdateDetailViewModel_Factory(interactorProvider, uiMessageMapperProvider, loggerProvider, messageActionsViewModelDelegateProvider, attachmentsViewModelDelegateProvider);
  }

  // Builds the view model directly from resolved dependencies, with no providers involved. A
  // change to UpdateDetailViewModel's constructor means changing this signature along with the
  // fields, the factory constructor and both create overloads.
  public static UpdateDetailViewModel newInstance(UpdateInteractor interactor,
      TimelineUiMessageMappers uiMessageMapper, Logger logger,
      MessageActionsViewModelDelegate.Impl messageActionsViewModelDelegate,
      AttachmentsViewModelDelegate.Impl attachmentsViewModelDelegate) {
    return new UpdateDetailViewModel(interactor, uiMessageMapper, logger, messageActionsViewModelDelegate, attachmentsViewModelDelegate);
  }
}
