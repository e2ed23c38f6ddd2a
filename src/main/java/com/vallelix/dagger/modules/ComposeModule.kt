/*
 * Wires the composers for posts, polls, events and news. Drafts live in singleton stores and a
 * singleton recipient-group cache. The use cases and interactors that act on them are unscoped and
 * rebuilt on each injection. Because the stores are singletons, an interactor and the use cases it
 * is handed get the same draft store. ComposeEventInteractor, CreateEventUseCase and
 * EditEventUseCase all receive the one ComposeEventRepository. ComposeNewsInteractor and
 * ComposeNewsUseCase receive the one ComposeNewsRepository. Services come from the shared API
 * Retrofit, and long work takes the @IoDispatcher.
 */
package com.vallelix.dagger.modules

import com.vallelix.api.webservice.EventService
import com.vallelix.api.webservice.MessageService
import com.vallelix.controller.recipient.DefaultRecipientHelper
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.compose.event.ComposeEventInteractor
import com.vallelix.feature.compose.news.ComposeNewsInteractor
import com.vallelix.feature.uploads.UploadsInteractorDelegate
import com.vallelix.storage.repository.news.ComposeNewsRepository
import com.vallelix.usecase.news.ComposeNewsUseCase
import com.vallelix.feature.header.CoverImageInteractor
import com.vallelix.feature.uploads.UploadsViewModelDelegate
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.event.ComposeEventRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.storage.repository.RecipientGroupRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.poll.ComposePollRepository
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.CreateEventUseCase
import com.vallelix.usecase.EditEventUseCase
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.GetMessageContainerIdsUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadRecipientGroupsUseCase
import com.vallelix.usecase.LoadRecipientMyGroupsUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.usecase.ResourceProvider
import com.vallelix.usecase.UploadHeaderBackgroundUseCase
import com.vallelix.usecase.uploader.ExecuteUploadUseCaseCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.util.FileHelper
import com.vallelix.util.helper.MimeTypeHelper
import com.vallelix.util.FileUtils
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.composer.ComposeHeaderImageViewModelDelegate
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Retrofit

/** The composers' pieces that the first commit builds without injection: the drafts' store, its mappers and delegates. */
@Module
@InstallIn(SingletonComponent::class)
object ComposeModule {
    /** One store of drafts for the app: a composer and the screens it hands a draft to read the same one. */
    @Provides
    @Singleton
    fun provideComposeRepository(
        @IoDispatcher dispatcher: CoroutineDispatcher,
        uploadRepository: UploadRepository,
        dbHandler: IDBHandler,
        networkRepositoryCo: NetworkRepositoryCo,
    ) = ComposeRepository(dispatcher, uploadRepository, dbHandler, networkRepositoryCo)

    /** One store of poll drafts for the app. */
    @Provides
    @Singleton
    fun provideComposePollRepository() = ComposePollRepository()

    /** One cache of the groups messages can be addressed to for the app. */
    @Provides
    @Singleton
    fun provideRecipientGroupRepository(sharedStorageUtils: SharedStorageUtils) = RecipientGroupRepository(sharedStorageUtils)

    /**
     * Unscoped, yet every instance works against the single RecipientGroupRepository, so all
     * composers share one group cache.
     */
    @Provides
    fun provideLoadDefaultRecipientUseCase(
        recipientGroupRepository: RecipientGroupRepository,
        loadRecipientGroupsUseCase: LoadRecipientGroupsUseCase,
        loadRecipientMyGroupsUseCase: LoadRecipientMyGroupsUseCase,
        defaultRecipientHelper: DefaultRecipientHelper,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = LoadDefaultRecipientUseCase(recipientGroupRepository, loadRecipientGroupsUseCase, loadRecipientMyGroupsUseCase, defaultRecipientHelper, ioDispatcher)

    /**
     * A new mapper per injection, built only from the string and resource providers.
     */
    @Provides
    fun provideAttachmentUiMappers(stringProvider: FilesStringProvider, resourceProvider: ResourceProvider) =
        AttachmentUiMappers(stringProvider, resourceProvider)

    /**
     * Takes no dependencies; each event and news use case gets its own instance.
     */
    @Provides
    fun provideGetMessageContainerIdsUseCase() = GetMessageContainerIdsUseCase()

    /**
     * Dagger keys this binding by the inferred return type UploadsViewModelDelegate.Impl, so it
     * serves requests for Impl, not for the bare interface.
     */
    @Provides
    fun provideUploadsViewModelDelegate(fileHelper: FileHelper) = UploadsViewModelDelegate.Impl(fileHelper)

    /**
     * Unscoped: a new starter per injection, receiving UploadRepository and ExecuteUploadUseCaseCo
     * as Hilt provides them, with file work on the I/O dispatcher.
     */
    @Provides
    fun provideStartUploadUseCaseCo(
        uploadRepository: UploadRepository,
        mimeTypeHelper: MimeTypeHelper,
        executeUploadUseCase: ExecuteUploadUseCaseCo,
        fileHelper: FileHelper,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = StartUploadUseCaseCo(uploadRepository, mimeTypeHelper, executeUploadUseCase, fileHelper, ioDispatcher)

    /**
     * FileUtils is passed as a value, so it is a Kotlin object; the binding's key is the inferred
     * type ComposeHeaderImageViewModelDelegate.Imp.
     */
    @Provides
    fun provideComposeHeaderImageViewModelDelegate() = ComposeHeaderImageViewModelDelegate.Imp(FileUtils)

    /**
     * Unscoped, so the event and news interactors each receive their own CoverImageInteractor.
     */
    @Provides
    fun provideCoverImageInteractor(
        uploadHeaderBackgroundUseCase: UploadHeaderBackgroundUseCase,
        sharedStorageUtils: SharedStorageUtils,
        fileHelper: FileHelper,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = CoverImageInteractor(uploadHeaderBackgroundUseCase, sharedStorageUtils, fileHelper, ioDispatcher)

    /**
     * Built from the shared API Retrofit; each injection creates a new proxy.
     */
    @Provides
    fun provideEventService(retrofit: Retrofit): EventService = retrofit.create(EventService::class.java)

    /** One store of event drafts for the app. */
    @Provides
    @Singleton
    fun provideComposeEventRepository() = ComposeEventRepository()

    /**
     * Receives the singleton ComposeEventRepository, the same instance the event interactor holds.
     */
    @Provides
    fun provideCreateEventUseCase(
        eventService: EventService,
        composeEventRepository: ComposeEventRepository,
        featureToggleRepositoryCo: FeatureToggleRepositoryCo,
        getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
        messageService: MessageService,
        embedProvider: MessageDetailEmbedProvider,
        dbHandler: IDBHandler,
    ) = CreateEventUseCase(eventService, composeEventRepository, featureToggleRepositoryCo, getMessageContainerIdsUseCase, messageService, embedProvider, dbHandler)

    /**
     * Same dependencies as CreateEventUseCase, including the shared event draft store.
     */
    @Provides
    fun provideEditEventUseCase(
        eventService: EventService,
        composeEventRepository: ComposeEventRepository,
        featureToggleRepositoryCo: FeatureToggleRepositoryCo,
        getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
        messageService: MessageService,
        embedProvider: MessageDetailEmbedProvider,
        dbHandler: IDBHandler,
    ) = EditEventUseCase(eventService, composeEventRepository, featureToggleRepositoryCo, getMessageContainerIdsUseCase, messageService, embedProvider, dbHandler)

    /**
     * A new interactor per injection. Its CoverImageInteractor and LoadDefaultRecipientUseCase are
     * new as well. ComposeEventRepository and SharedStorageUtils are the app's single instances.
     * Arguments are passed positionally in the constructor's order.
     */
    @Provides
    fun provideComposeEventInteractor(
        userRepository: UserRepository,
        coverImageInteractor: CoverImageInteractor,
        loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
        loadRecipientUseCase: LoadRecipientUseCase,
        loadMessageUseCase: LoadMessageUseCase,
        composeEventRepository: ComposeEventRepository,
        createEventUseCase: CreateEventUseCase,
        editEventUseCase: EditEventUseCase,
        dbHandler: IDBHandler,
        logger: Logger,
        sharedStorageUtils: SharedStorageUtils,
        networkRepository: NetworkRepositoryCo,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = ComposeEventInteractor(
        userRepository, coverImageInteractor, loadDefaultRecipientUseCase, loadRecipientUseCase, loadMessageUseCase, composeEventRepository,
        createEventUseCase, editEventUseCase, dbHandler, logger, sharedStorageUtils, networkRepository, ioDispatcher,
    )

    /** One store of news drafts for the app. */
    @Provides
    @Singleton
    fun provideComposeNewsRepository(uploadRepository: UploadRepository) = ComposeNewsRepository(uploadRepository)

    /**
     * Receives the singleton ComposeNewsRepository, which keeps the UploadRepository it was
     * created with.
     */
    @Provides
    fun provideComposeNewsUseCase(
        messageService: MessageService,
        composeNewsRepository: ComposeNewsRepository,
        getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
        embedProvider: MessageDetailEmbedProvider,
        dbHandler: IDBHandler,
    ) = ComposeNewsUseCase(messageService, composeNewsRepository, getMessageContainerIdsUseCase, embedProvider, dbHandler)

    /**
     * Rebuilt per injection around the shared ComposeNewsRepository. Unlike the event interactor,
     * it also takes FeatureToggleRepositoryCo, ComposeNewsUseCase and UploadsInteractorDelegate
     * for attachments.
     */
    @Provides
    fun provideComposeNewsInteractor(
        loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
        composeNewsRepository: ComposeNewsRepository,
        featureToggleRepositoryCo: FeatureToggleRepositoryCo,
        composeNewsUseCase: ComposeNewsUseCase,
        coverImageInteractor: CoverImageInteractor,
        uploadsInteractorDelegate: UploadsInteractorDelegate,
        loadRecipientUseCase: LoadRecipientUseCase,
        loadMessageUseCase: LoadMessageUseCase,
        logger: Logger,
        sharedStorageUtils: SharedStorageUtils,
        networkRepository: NetworkRepositoryCo,
        userRepository: UserRepository,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ) = ComposeNewsInteractor(
        loadDefaultRecipientUseCase, composeNewsRepository, featureToggleRepositoryCo, composeNewsUseCase, coverImageInteractor, uploadsInteractorDelegate,
        loadRecipientUseCase, loadMessageUseCase, logger, sharedStorageUtils, networkRepository, userRepository, ioDispatcher,
    )
}
