/*
 * Builds UpdateInteractor instances for dependency injection from twelve providers. These cover
 * two message-loading use cases, a mark-read use case, the message, user, feature-toggle, network
 * and pronouns repositories, shared storage utilities, two interactor delegates and a coroutine
 * dispatcher. The providers are held unresolved in final fields, and the create overloads turn
 * javax.inject providers into dagger.internal.Provider. get() resolves all twelve and then passes
 * them to newInstance, the only caller of the UpdateInteractor constructor.
 */
package com.vallelix.viewmodel.update;

import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.message.MessageRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.LoadMessageUseCase;
import com.vallelix.usecase.LoadMessageWithTranslationUseCase;
import com.vallelix.usecase.MarkMessageReadUseCaseRx;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate;

import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Turns off unchecked and raw-type warnings and two Kotlin-internal inspections for this class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UpdateInteractor_Factory implements Provider<UpdateInteractor> {
  // The twelve fields match the UpdateInteractor constructor parameters one-to-one and in the same
  // order. Keep that match whenever a dependency is added, removed or moved.
  private final Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider;

  // Two loading use cases are injected side by side: this LoadMessageUseCase and the
  // LoadMessageWithTranslationUseCase above. Each reaches the interactor as a separate argument.
  private final Provider<LoadMessageUseCase> loadMessageUseCaseProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider;

  // The two delegates taken here are interactor delegates, typed as
  // MessageActionsInteractorDelegate and AttachmentsInteractorDelegate. The view model factories
  // take the separate view-model delegate Impl types instead.
  private final Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider;

  // The dispatcher is injected like any other dependency rather than fixed in code. So the binding
  // behind this provider decides which CoroutineDispatcher the interactor receives, and a
  // different one can be bound without touching this class.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Stores all twelve providers with no null check. A null provider is only found when get() calls
  // it and fails with a NullPointerException.
  public UpdateInteractor_Factory(
      Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.loadMessageTranslationUseCaseProvider = loadMessageTranslationUseCaseProvider;
    this.loadMessageUseCaseProvider = loadMessageUseCaseProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.markMessageReadUseCaseProvider = markMessageReadUseCaseProvider;
    this.messageActionsInteractorDelegateProvider = messageActionsInteractorDelegateProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.attachmentsInteractorDelegateProvider = attachmentsInteractorDelegateProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  // Resolves the twelve providers left to right on every call and returns a new UpdateInteractor
  // each time. If, say, the ninth provider throws, the eight values already taken are dropped, no
  // interactor is built, and the exception reaches the caller.
  @Override
  public UpdateInteractor get() {
    return newInstance(loadMessageTranslationUseCaseProvider.get(), loadMessageUseCaseProvider.get(), messageRepositoryProvider.get(), markMessageReadUseCaseProvider.get(), messageActionsInteractorDelegateProvider.get(), featureToggleRepositoryProvider.get(), userRepositoryProvider.get(), networkRepositoryProvider.get(), pronounsRepositoryProvider.get(), sharedStorageUtilsProvider.get(), attachmentsInteractorDelegateProvider.get(), ioDispatcherProvider.get());
  }

  // Wraps each of the twelve javax.inject providers with Providers.asDaggerProvider, so the stored
  // fields all share the dagger.internal.Provider type.
  public static UpdateInteractor_Factory create(
      javax.inject.Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      javax.inject.Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      javax.inject.Provider<MessageRepository> messageRepositoryProvider,
      javax.inject.Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      javax.inject.Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      javax.inject.Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<NetworkRepositoryCo> networkRepositoryProvider,
      javax.inject.Provider<PronounsRepository> pronounsRepositoryProvider,
      javax.inject.Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      javax.inject.Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UpdateInteractor_Factory(Providers.asDaggerProvider(loadMessageTranslationUseCaseProvider), Providers.asDaggerProvider(loadMessageUseCaseProvider), Providers.asDaggerProvider(messageRepositoryProvider), Providers.asDaggerProvider(markMessageReadUseCaseProvider), Providers.asDaggerProvider(messageActionsInteractorDelegateProvider), Providers.asDaggerProvider(featureToggleRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(networkRepositoryProvider), Providers.asDaggerProvider(pronounsRepositoryProvider), Providers.asDaggerProvider(sharedStorageUtilsProvider), Providers.asDaggerProvider(attachmentsInteractorDelegateProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  // A caller that already holds dagger.internal.Provider instances lands here, and all twelve are
  // stored without wrapping.
  public static UpdateInteractor_Factory create(
      Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<AttachmentsInteractorDelegate> attachmentsInteractorDelegateProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UpdateInteractor_Factory(loadMessageTranslationUseCaseProvider, loadMessageUseCaseProvider, messageRepositoryProvider, markMessageReadUseCaseProvider, messageActionsInteractorDelegateProvider, featureToggleRepositoryProvider, userRepositoryProvider, networkRepositoryProvider, pronounsRepositoryProvider, sharedStorageUtilsProvider, attachmentsInteractorDelegateProvider, ioDispatcherProvider);
  }

  // Builds the interactor directly from resolved dependencies, without going through any provider.
  // Because get() goes through here, a change to UpdateInteractor's constructor needs matching
  // edits to this signature, the fields, the factory constructor and both create overloads.
  public static UpdateInteractor newInstance(
      LoadMessageWithTranslationUseCase loadMessageTranslationUseCase,
      LoadMessageUseCase loadMessageUseCase, MessageRepository messageRepository,
      MarkMessageReadUseCaseRx markMessageReadUseCase,
      MessageActionsInteractorDelegate messageActionsInteractorDelegate,
      FeatureToggleRepositoryCo featureToggleRepository, UserRepository userRepository,
      NetworkRepositoryCo networkRepository, PronounsRepository pronounsRepository,
      SharedStorageUtils sharedStorageUtils,
      AttachmentsInteractorDelegate attachmentsInteractorDelegate,
      CoroutineDispatcher ioDispatcher) {
    return new UpdateInteractor(loadMessageTranslationUseCase, loadMessageUseCase, messageRepository, markMessageReadUseCase, messageActionsInteractorDelegate, featureToggleRepository, userRepository, networkRepository, pronounsRepository, sharedStorageUtils, attachmentsInteractorDelegate, ioDispatcher);
  }
}
