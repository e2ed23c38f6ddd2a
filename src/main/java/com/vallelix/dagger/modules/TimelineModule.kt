/*
 * Wires the home timeline's TimelineInteractor together with the poll and event delegates, the
 * timeline-update listener, the UI message mapper and the poll API they depend on. Services and
 * repositories feed the use cases, the use cases feed the interaction delegates, and all of them
 * feed TimelineInteractor, which provideTimelineInteractor builds last. Only PollService is a
 * singleton. Every other binding is unscoped, so each request for a TimelineInteractor builds its
 * own delegates and use cases. As a class module, it is instantiated by Hilt to call these
 * methods.
 */
package com.vallelix.dagger.modules

import android.content.Context
import com.vallelix.api.webservice.PollService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.service.TimelineWatcher
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.PinnedMessagesRepository
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.TimelineRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.CancelEventUseCase
import com.vallelix.usecase.ChangeEventResponseUseCase
import com.vallelix.usecase.DeleteMessageUseCaseRx
import com.vallelix.usecase.EndPollUseCase
import com.vallelix.usecase.GetComposeOptionsUseCase
import com.vallelix.usecase.ListenForTimelineUpdatesUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadPinnedMessagesUseCase
import com.vallelix.usecase.LoadTimelineUseCase
import com.vallelix.usecase.ReactivatePollUseCase
import com.vallelix.usecase.ReinstateEventUseCaseRx
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.UnVotePollUseCase
import com.vallelix.usecase.VotePollUseCase
import com.vallelix.usecase.feed.SelectFeedSortingUseCase
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.event.EventActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.poll.PollInteractorDelegate
import com.vallelix.viewmodel.timeline.TimelineInteractor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Retrofit

/** The home timeline's pieces: its interactor and the delegates, use cases, mapper and service it runs on. */
@Module
@InstallIn(SingletonComponent::class)
class TimelineModule {

    /**
     * Scoped, unlike GroupService and TaskService, so the whole app shares one Retrofit proxy for
     * PollService.
     */
    @Provides
    @Singleton
    fun providePollService(retrofit: Retrofit): PollService = retrofit.create(PollService::class.java)

    /**
     * Gets the singleton PollService and the local store. PollInteractorDelegate below takes the
     * result as one of its parameters.
     */
    @Provides
    fun provideReactivatePollUseCase(dbHandler: IDBHandler, pollService: PollService) = ReactivatePollUseCase(dbHandler, pollService)

    /**
     * The mapper is given the application context, so it resolves resources against the app's
     * configuration rather than an activity's.
     */
    @Provides
    fun provideTimelineUiMessageMappers(
        @ApplicationContext context: Context,
        stringProvider: StringProvider,
        commonMappers: CommonMappers,
        dateUtil: DateUtil,
    ) = TimelineUiMessageMappers(context, stringProvider, commonMappers, dateUtil)

    /**
     * Arguments go to the constructor by position, so their order must match
     * ListenForTimelineUpdatesUseCase's. LoadPinnedMessagesUseCase is requested both here and in
     * provideTimelineInteractor. Since this binding is unscoped, each interactor gets its own
     * listener.
     */
    @Provides
    fun provideListenForTimelineUpdatesUseCase(
        dbHandler: IDBHandler,
        timelineWatcher: TimelineWatcher,
        messageRepository: MessageRepository,
        deleteMessageUseCaseRx: DeleteMessageUseCaseRx,
        @IoDispatcher dispatcher: CoroutineDispatcher,
        logger: Logger,
        loadPinnedMessagesUseCase: LoadPinnedMessagesUseCase,
    ) = ListenForTimelineUpdatesUseCase(
        dbHandler, timelineWatcher, messageRepository, deleteMessageUseCaseRx, dispatcher, logger, loadPinnedMessagesUseCase,
    )

    @Provides
    fun providePollInteractorDelegate(
        votePollUseCase: VotePollUseCase,
        unVotePollUseCase: UnVotePollUseCase,
        endPollUseCase: EndPollUseCase,
        reactivatePollUseCase: ReactivatePollUseCase,
        featureToggleRepository: FeatureToggleRepositoryCo,
        networkRepository: NetworkRepositoryCo,
        pronounsRepository: PronounsRepository,
        sharedStorageUtils: SharedStorageUtils,
        @IoDispatcher dispatcher: CoroutineDispatcher,
    ) = PollInteractorDelegate(
        votePollUseCase, unVotePollUseCase, endPollUseCase, reactivatePollUseCase, featureToggleRepository, networkRepository,
        pronounsRepository, sharedStorageUtils, dispatcher,
    )

    /**
     * Mixes an Rx use case, ReinstateEventUseCaseRx, with coroutine-free ones. The delegate also
     * gets LoadMessageUseCase and SharedStorageUtils.
     */
    @Provides
    fun provideEventActionsInteractorDelegate(
        cancelEventUseCase: CancelEventUseCase,
        reinstateEventUseCaseRx: ReinstateEventUseCaseRx,
        changeEventResponseUseCase: ChangeEventResponseUseCase,
        loadMessageUseCase: LoadMessageUseCase,
        sharedStorageUtils: SharedStorageUtils,
    ) = EventActionsInteractorDelegate(
        cancelEventUseCase, reinstateEventUseCaseRx, changeEventResponseUseCase, loadMessageUseCase, sharedStorageUtils,
    )

    /**
     * The suppression silences the static-analysis rule on long parameter lists. All seventeen
     * dependencies are forwarded by position, so adding one means changing this signature and the
     * call in the same order as TimelineInteractor's constructor. The binding is unscoped, so
     * every injection gets a new interactor. With it come new poll and event delegates and a new
     * update listener from the methods above.
     */
    @Provides
    @Suppress("LongParameterList")
    fun provideTimelineInteractor(
        timelineRepository: TimelineRepository,
        pinnedMessagesRepository: PinnedMessagesRepository,
        userRepository: UserRepository,
        loadTimelineUseCase: LoadTimelineUseCase,
        loadPinnedMessagesUseCase: LoadPinnedMessagesUseCase,
        listenForTimelineUpdatesUseCase: ListenForTimelineUpdatesUseCase,
        groupRepository: GroupRepository,
        getComposeOptionsUseCase: GetComposeOptionsUseCase,
        messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
        pollInteractorDelegate: PollInteractorDelegate,
        eventActionsInteractorDelegate: EventActionsInteractorDelegate,
        featureToggleRepository: FeatureToggleRepositoryCo,
        networkRepositoryCo: NetworkRepositoryCo,
        pronounsRepository: PronounsRepository,
        attachmentsInteractorDelegate: AttachmentsInteractorDelegate,
        sharedPreferenceRepository: SharedPreferenceRepository,
        selectFeedSortingUseCase: SelectFeedSortingUseCase,
    ) = TimelineInteractor(
        timelineRepository, pinnedMessagesRepository, userRepository, loadTimelineUseCase, loadPinnedMessagesUseCase,
        listenForTimelineUpdatesUseCase, groupRepository, getComposeOptionsUseCase, messageActionsInteractorDelegate,
        pollInteractorDelegate, eventActionsInteractorDelegate, featureToggleRepository, networkRepositoryCo, pronounsRepository,
        attachmentsInteractorDelegate, sharedPreferenceRepository, selectFeedSortingUseCase,
    )
}
