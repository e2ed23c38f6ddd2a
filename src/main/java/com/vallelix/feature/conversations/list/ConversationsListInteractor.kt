/*
 * Splits the actions by kind into separate streams and merges their results; within a stream,
 * transformLatest cancels an earlier action's work when a newer one of that kind arrives. Page
 * loads only store conversations in ChatRepository and report progress, never the conversations
 * themselves. Presence and do-not-disturb values are cached in maps shared by every presence flow.
 * The emitter channels are joined by connectEmitter and left by releaseEmitter, which guard the
 * network eid they share; listening always starts after joining, and every way out of listening
 * releases them.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.DndService
import com.vallelix.service.PresenceService
import com.vallelix.service.Status
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.usecase.ListenForConversationsUpdatesUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.retry
import retrofit2.HttpException
import java.io.IOException
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Loads the network's conversations into [chatRepository], follows what it holds, and keeps it
 * current from the emitter while subscribed: conversation events of the account's
 * "messages:{accountId}" channel through [ListenForConversationsUpdatesUseCase], presence and
 * do-not-disturb changes through [PresenceService] and [DndService].
 */
class ConversationsListInteractor @Inject constructor(
    val userRepository: UserRepository,
    val chatRepository: ChatRepository,
    private val presenceService: PresenceService,
    private val dndService: DndService,
    private val emitterSocket: EmitterSocket,
    private val listenForConversationsUpdatesUseCase: ListenForConversationsUpdatesUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
    retrofit: Retrofit,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<ConversationsListAction, ConversationsListResult> {

    /**
     * Retrofit builds the private service once, when the interactor is constructed.
     */
    private val conversationsService: ConversationsService = retrofit.create(ConversationsService::class.java)

    /**
     * Presence and do-not-disturb state last heard of, by user eid, kept across conversation list
     * changes; [presenceRequested] holds the users whose presence the API was asked for, once each.
     */
    private val presenceCache = ConcurrentHashMap<String, Status>()
    private val dndCache = ConcurrentHashMap<String, Boolean>()
    /**
     * A concurrent set, since flows on IO threads add to it; its add returns false for a user
     * already present, which keeps the once-per-user rule for the interactor's whole lifetime.
     */
    private val presenceRequested: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Subscribed means the screen wants emitter updates (SubscribeToEmitter until
     * UnsubscribeToEmitter), whether or not they are paused; a resume takes them up again only then.
     */
    @Volatile
    private var isEmitterSubscribed = false

    /**
     * The network whose conversation, presence and do-not-disturb channels were joined, if any.
     */
    private var emitterNetworkEid: String? = null

    /**
     * The actions are taken as they are posted; the work for each runs on the IO dispatcher.
     */
    override fun actionProcessor(action: Flow<ConversationsListAction>): Flow<ConversationsListResult> =
        merge(
            action.filterIsInstance<ConversationsListAction.InitMainTopBar>().transformLatest {
                // A second InitMainTopBar restarts the collection; the active user is followed for
                // as long as this stream runs, one result per change.
                emitAll(onIo { emitAll(userRepository.getActiveUserFlow().filterSome().map(ConversationsListResult::UserProfileLoaded)) })
            },
            // A refresh cancels a page still loading, and a page load a refresh still running.
            action.filterIsInstance<ConversationsListAction.LoadConversations>().transformLatest {
                emitAll(onIo { loadConversations(this, it) })
            },
            action.filterIsInstance<ConversationsListAction.LoadNewConversations>().transformLatest {
                emitAll(onIo { loadNewConversations(this) })
            },
            action.filterIsInstance<ConversationsListAction.SubscribeToConversations>().transformLatest {
                emitAll(
                    onIo {
                        // The network is read once, at subscription; a network chosen later needs
                        // a new SubscribeToConversations.
                        val networkEid = sharedStorageUtils.networkEid
                        if (networkEid == null) {
                            emit(ConversationsListResult.Error(IllegalStateException("No network selected")))
                        } else {
                            emitSubscribedConversations(this, networkEid)
                        }
                    },
                )
            },
            action.filterIsInstance<ConversationsListAction.StartNewConversation>().transformLatest {
                // Nothing is emitted when no network is selected.
                sharedStorageUtils.networkEid?.let { emit(ConversationsListResult.StartNewConversation(it)) }
            },
            // One emitter action at a time: a pause or unsubscribe cancels the updates being followed.
            action.filter { it.isEmitterAction() }.transformLatest { emitterAction ->
                emitAll(
                    onIo {
                        when (emitterAction) {
                            is ConversationsListAction.SubscribeToEmitter -> {
                                // Set before listening, so a resume that arrives after a pause
                                // knows the screen still wants updates.
                                isEmitterSubscribed = true
                                // Suspends until the next emitter action cancels it, releasing the
                                // channels on the way out.
                                emitConversationUpdates()
                            }
                            is ConversationsListAction.ResumeSubscriptionToEmitter ->
                                if (isEmitterSubscribed) emitConversationUpdates()
                            is ConversationsListAction.PauseSubscriptionToEmitter ->
                                emitPauseSubscription(this, emitterAction)
                            is ConversationsListAction.UnsubscribeToEmitter -> {
                                // Cleared first, so a later resume does nothing until the next
                                // SubscribeToEmitter.
                                isEmitterSubscribed = false
                                releaseEmitter()
                            }
                            else -> Unit
                        }
                    },
                )
            },
        )

    /**
     * The actions flow itself is collected where the view model collects it, so each action is
     * seen from the start; only the work is moved.
     */
    private fun onIo(block: suspend FlowCollector<ConversationsListResult>.() -> Unit): Flow<ConversationsListResult> =
        flow(block).flowOn(ioDispatcher)

    /**
     * Presence and do-not-disturb state of the other participants of the one-on-one
     * [conversations], as status and do-not-disturb by user eid; emits at once with what is known,
     * then on every change, and asks the API once for each user's presence.
     */
    fun getPresenceDndFlow(
        conversations: List<ConversationModel>,
        networkEid: String,
    ): Flow<Map<String, Pair<Status?, Boolean>>> {
        // Only one-on-one conversations have another participant; the set drops duplicate users.
        val userEids = conversations
            .mapNotNull { (it.details as? ConversationModel.ConversationDetail.Single)?.otherUserEid }
            .toSet()
        // Conflation keeps only the newest snapshot for a slow collector; each snapshot is
        // complete, so skipping older ones loses nothing.
        return callbackFlow {
            fun sendSnapshot() {
                // Users not heard of yet map to a null status and do-not-disturb off.
                trySend(userEids.associateWith { presenceCache[it] to (dndCache[it] ?: false) })
            }

            val presenceListener = object : PresenceService.Listener {
                override fun onPresenceChange(userEid: String, status: Status) {
                    // The cache is updated for every user heard of, not only this flow's, so a
                    // later flow starts from it.
                    presenceCache[userEid] = status
                    if (userEid in userEids) sendSnapshot()
                }
            }
            val dndListener = object : DndService.Listener {
                override fun onDndChange(userEid: String, enabled: Boolean) {
                    dndCache[userEid] = enabled
                    if (userEid in userEids) sendSnapshot()
                }
            }
            presenceService.addListener(presenceListener)
            dndService.addListener(dndListener)
            // The first snapshot is sent after both listeners are added, so a change arriving in
            // between is not lost.
            sendSnapshot()
            // add is true only for a user not asked for before, so each user's presence is
            // requested once per interactor, whichever flow first includes them.
            userEids.filter(presenceRequested::add).forEach {
                presenceService.getPresenceStatusFromApi(networkEid, it)
            }
            // Runs when the collector stops, so the listeners of a finished flow do not stay
            // registered.
            awaitClose {
                presenceService.removeListener(presenceListener)
                dndService.removeListener(dndListener)
            }
        }.conflate()
    }

    /**
     * Wraps the active user, the conversations and the map from getPresenceDndFlow into one
     * successful load result.
     */
    fun combineConversationsDnd(
        activeUser: UserModel,
        conversations: List<ConversationModel>,
        presenceDnd: Map<String, Pair<Status?, Boolean>>,
    ): ConversationsListResult = ConversationsListResult.LoadSuccessful(activeUser, conversations, presenceDnd)

    /**
     * Stops the emitter updates until a resume; emits nothing.
     */
    fun pauseSubscriptionToEmitter(): Flow<ConversationsListResult> = flow { releaseEmitter() }

    private suspend fun loadConversations(
        collector: FlowCollector<ConversationsListResult>,
        action: ConversationsListAction.LoadConversations,
    ) {
        // LoadingStarted carries the refresh flag; LoadingFinished always follows, after the error
        // if there was one, with hasMore false on failure.
        collector.emit(ConversationsListResult.LoadingStarted(action.isRefreshing))
        val hasMore = try {
            val page = fetchPage(action.nextPageUrl)
            // Only the first page (no URL) replaces what is stored; further pages are added.
            // Example: a first page with a next link replaces everything and reports hasMore true.
            chatRepository.storeConversations(page.conversations, replaceAll = action.nextPageUrl == null)
            page.nextPageUrl != null
        } catch (e: Exception) {
            collector.emit(ConversationsListResult.Error(e))
            false
        }
        collector.emit(ConversationsListResult.LoadingFinished(hasMore))
    }

    private suspend fun loadNewConversations(collector: FlowCollector<ConversationsListResult>) {
        try {
            // The first page is added to what is stored, with no loading results; only an error is
            // emitted.
            chatRepository.storeConversations(fetchPage(null).conversations, replaceAll = false)
        } catch (e: Exception) {
            collector.emit(ConversationsListResult.Error(e))
        }
    }

    private class Page(val conversations: List<ConversationModel>, val nextPageUrl: String?)

    private suspend fun fetchPage(pageUrl: String?): Page {
        /**
         * With no network selected this throws IllegalStateException, which both callers turn into
         * an Error result.
         */
        val networkEid = checkNotNull(sharedStorageUtils.networkEid) { "No network selected" }
        /**
         * Waits for an active user, needed to map each response from that user's point of view.
         */
        val activeUser = userRepository.getActiveUserFlow().filterSome().first()
        val response = if (pageUrl == null) {
            conversationsService.getConversations(networkEid)
        } else {
            conversationsService.getConversationsPage(pageUrl)
        }
        return Page(response.conversations.map { it.toModel(activeUser) }, response.nextPageUrl)
    }

    /**
     * Joins the emitter channels, then follows the account's conversation events for the active
     * network until cancelled; [listenForConversationsUpdatesUseCase] keeps [chatRepository]
     * current with them. A failed load is logged and the events are followed again.
     */
    private suspend fun emitConversationUpdates() {
        // Without a selected network nothing is joined or followed, and the call returns at once.
        val networkEid = sharedStorageUtils.networkEid ?: return
        connectEmitter(networkEid)
        try {
            listenForConversationsUpdatesUseCase.execute()
                .retry { e ->
                    Logger.debug(TAG, "Conversation update not loaded: ${e.message}")
                    // Every failure is logged, but only IOException and HttpException are retried,
                    // without limit; any other error stops the following and is rethrown after the
                    // finally block.
                    e is IOException || e is HttpException
                }
                .collect()
        } finally {
            // Runs on success, error and cancellation alike, so a pause or unsubscribe always
            // leaves the channels.
            releaseEmitter()
        }
    }

    /**
     * Synchronized with releaseEmitter because both read and write emitterNetworkEid from
     * coroutines on the IO dispatcher.
     */
    @Synchronized
    private fun connectEmitter(networkEid: String) {
        // Leaves any previously joined network first, so a second subscribe or a network change
        // never keeps two sets of channels.
        releaseEmitter()
        // The channels are joined on the server once the socket is open.
        emitterSocket.connect()
        listenForConversationsUpdatesUseCase.connect()
        presenceService.connect(networkEid)
        dndService.connect(networkEid)
        // Recorded last, so releaseEmitter disconnects only after all four connections were made.
        emitterNetworkEid = networkEid
    }

    /**
     * Lets go of the emitter channels joined, if any; safe to call again.
     */
    @Synchronized
    private fun releaseEmitter() {
        val networkEid = emitterNetworkEid ?: return
        // Cleared before disconnecting, so a repeated call returns at the check above.
        emitterNetworkEid = null
        listenForConversationsUpdatesUseCase.disconnect()
        presenceService.disconnect(networkEid)
        dndService.disconnect()
    }

    /**
     * Compares with the emitter data objects; every other action is handled by the other streams.
     */
    private fun ConversationsListAction.isEmitterAction() =
        this == ConversationsListAction.SubscribeToEmitter ||
            this == ConversationsListAction.UnsubscribeToEmitter ||
            this == ConversationsListAction.ResumeSubscriptionToEmitter ||
            this == ConversationsListAction.PauseSubscriptionToEmitter

    private interface ConversationsService {
        /**
         * The first page asks for PAGE_SIZE (30) conversations with their participants, last
         * message and its author embedded; later pages follow the URL the server links to.
         */
        @GET("networks/{network_eid}/conversations/?embed=participants,lastMessage,lastMessage.author&limit=$PAGE_SIZE")
        suspend fun getConversations(@Path("network_eid") networkEid: String): ConversationsCollectionResponse

        /**
         * A further page, at the URL the previous page linked to.
         */
        @GET
        suspend fun getConversationsPage(@Url url: String): ConversationsCollectionResponse
    }

    private companion object {
        /**
         * Tag for the debug line logged when a conversation update fails.
         */
        val TAG: String = ConversationsListInteractor::class.java.simpleName
        const val PAGE_SIZE = 30
    }
}
