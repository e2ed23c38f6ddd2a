/*
 * Builds TimelineViewModel instances for dependency injection. It holds one provider per
 * constructor dependency and resolves them only when asked. Both static create overloads store
 * every dependency as a dagger.internal.Provider: javax.inject providers are wrapped first, and
 * dagger ones are kept as they are. Each get() takes one value from every provider and passes them
 * to newInstance, the only place that calls the TimelineViewModel constructor.
 */
package com.vallelix.viewmodel.timeline;

import com.vallelix.ui.models.mappers.TimelineUiMessageMappers;
import com.vallelix.util.Logger;
import com.vallelix.viewmodel.delegates.attachments.AttachmentsViewModelDelegate;
import com.vallelix.viewmodel.delegates.event.EventActionsViewModelDelegate;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate;
import com.vallelix.viewmodel.delegates.poll.PollViewModelDelegate;

import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Turns off unchecked and raw-type warnings and two Kotlin-internal inspections for the whole
 * class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TimelineViewModel_Factory implements Provider<TimelineViewModel> {
  // The factory stores providers, not their values, so nothing is resolved until get() runs. The
  // seven fields match the TimelineViewModel constructor parameters one-to-one and in the same
  // order.
  private final Provider<TimelineInteractor> interactorProvider;

  private final Provider<TimelineUiMessageMappers> uiMessageMapperProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider;

  private final Provider<PollViewModelDelegate.Impl> pollViewModelDelegateProvider;

  private final Provider<EventActionsViewModelDelegate.Impl> eventActionsViewModelDelegateProvider;

  private final Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider;

  // Stores each provider as given with no null check, so a null provider only shows up later, as a
  // NullPointerException inside get().
  public TimelineViewModel_Factory(Provider<TimelineInteractor> interactorProvider,
      Provider<TimelineUiMessageMappers> uiMessageMapperProvider, Provider<Logger> loggerProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<PollViewModelDelegate.Impl> pollViewModelDelegateProvider,
      Provider<EventActionsViewModelDelegate.Impl> eventActionsViewModelDelegateProvider,
      Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    this.interactorProvider = interactorProvider;
    this.uiMessageMapperProvider = uiMessageMapperProvider;
    this.loggerProvider = loggerProvider;
    this.messageActionsViewModelDelegateProvider = messageActionsViewModelDelegateProvider;
    this.pollViewModelDelegateProvider = pollViewModelDelegateProvider;
    this.eventActionsViewModelDelegateProvider = eventActionsViewModelDelegateProvider;
    this.attachmentsViewModelDelegateProvider = attachmentsViewModelDelegateProvider;
  }

  // Resolves all seven providers left to right on every call and returns a new TimelineViewModel
  // each time. Whether the dependencies themselves are shared between calls depends on how each
  // provider is bound. If any provider throws, no view model is built and the exception reaches
  // the caller.
  @Override
  public TimelineViewModel get() {
    return newInstance(interactorProvider.get(), uiMessageMapperProvider.get(), loggerProvider.get(), messageActionsViewModelDelegateProvider.get(), pollViewModelDelegateProvider.get(), eventActionsViewModelDelegateProvider.get(), attachmentsViewModelDelegateProvider.get());
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider, so all the stored fields
  // have the dagger.internal.Provider type whatever kind of provider the caller held.
  public static TimelineViewModel_Factory create(
      javax.inject.Provider<TimelineInteractor> interactorProvider,
      javax.inject.Provider<TimelineUiMessageMappers> uiMessageMapperProvider,
      javax.inject.Provider<Logger> loggerProvider,
      javax.inject.Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      javax.inject.Provider<PollViewModelDelegate.Impl> pollViewModelDelegateProvider,
      javax.inject.Provider<EventActionsViewModelDelegate.Impl> eventActionsViewModelDelegateProvider,
      javax.inject.Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    return new TimelineViewModel_Factory(Providers.asDaggerProvider(interactorProvider), Providers.asDaggerProvider(uiMessageMapperProvider), Providers.asDaggerProvider(loggerProvider), Providers.asDaggerProvider(messageActionsViewModelDelegateProvider), Providers.asDaggerProvider(pollViewModelDelegateProvider), Providers.asDaggerProvider(eventActionsViewModelDelegateProvider), Providers.asDaggerProvider(attachmentsViewModelDelegateProvider));
  }

  // A caller that already holds dagger.internal.Provider instances reaches this overload. They are
  // stored unwrapped, so no adapter layer sits around each one.
  public static TimelineViewModel_Factory create(
      Provider<TimelineInteractor> interactorProvider,
      Provider<TimelineUiMessageMappers> uiMessageMapperProvider, Provider<Logger> loggerProvider,
      Provider<MessageActionsViewModelDelegate.Impl> messageActionsViewModelDelegateProvider,
      Provider<PollViewModelDelegate.Impl> pollViewModelDelegateProvider,
      Provider<EventActionsViewModelDelegate.Impl> eventActionsViewModelDelegateProvider,
      Provider<AttachmentsViewModelDelegate.Impl> attachmentsViewModelDelegateProvider) {
    return new TimelineViewModel_Factory(interactorProvider, uiMessageMapperProvider, loggerProvider, messageActionsViewModelDelegateProvider, pollViewModelDelegateProvider, eventActionsViewModelDelegateProvider, attachmentsViewModelDelegateProvider);
  }

  // Takes dependencies that are already resolved and calls the constructor directly, so a view
  // model can be built without any providers. Because get() goes through here, a change to the
  // TimelineViewModel constructor also needs matching changes to this signature, the fields, the
  // factory constructor and both create overloads.
  public static TimelineViewModel newInstance(TimelineInteractor interactor,
      TimelineUiMessageMappers uiMessageMapper, Logger logger,
      MessageActionsViewModelDelegate.Impl messageActionsViewModelDelegate,
      PollViewModelDelegate.Impl pollViewModelDelegate,
      EventActionsViewModelDelegate.Impl eventActionsViewModelDelegate,
      AttachmentsViewModelDelegate.Impl attachmentsViewModelDelegate) {
    return new TimelineViewModel(interactor, uiMessageMapper, logger, messageActionsViewModelDelegate, pollViewModelDelegate, eventActionsViewModelDelegate, attachmentsViewModelDelegate);
  }
}
