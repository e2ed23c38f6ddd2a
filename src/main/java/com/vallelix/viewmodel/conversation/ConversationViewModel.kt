/*
 * Drives a conversation screen. It loads the other participant's profile through an Rx stream, and
 * it tracks that person's presence and do-not-disturb state through service listener callbacks. It
 * also turns the chat socket's status into a separate connection LiveData. Call init(networkEid)
 * first: the two load methods return early without it. Presence and DND callbacks then fill the
 * shared status and dndEnabled fields, which updatePresenceState turns into Presence and Subtitle
 * states. Listeners added in the init block and in init are removed in onCleared.
 */
package com.vallelix.viewmodel.conversation

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.DndService
import com.vallelix.service.PresenceService
import com.vallelix.service.Status
import com.vallelix.service.Status.Offline
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.view.Debouncer
import com.vallelix.usecase.DndStatusUseCase
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.TimezoneUseCase
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.conversation.ConversationUiState.DndBanner
import com.vallelix.viewmodel.conversation.ConversationUiState.Error
import com.vallelix.viewmodel.conversation.ConversationUiState.GroupConversation
import com.vallelix.viewmodel.conversation.ConversationUiState.Loading
import com.vallelix.viewmodel.conversation.ConversationUiState.OneOnOneConversation
import com.vallelix.viewmodel.conversation.ConversationUiState.Presence
import com.vallelix.viewmodel.conversation.ConversationUiState.Subtitle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConversationViewModel(
    private val dndUseCase: DndStatusUseCase,
    private val timezoneUseCase: TimezoneUseCase,
    private val dndService: DndService,
    private val presenceService: PresenceService,
    private val getUserUseCase: GetUserUseCase,
    @IoScheduler private val ioScheduler: Scheduler,
    private val emitterSocket: EmitterSocket,
    private val dbHandler: IDBHandler
) : ViewModel(),
    ViewModelUiState<ConversationUiState>,
    LifecycleObserver,
    PresenceService.Listener,
    DndService.Listener,
    EmitterSocket.StatusListener {
    /**
     * One stream carries every screen state in sequence: Loading, conversation details, Presence,
     * Subtitle, DndBanner and Error.
     */
    val uiState: MutableLiveData<ConversationUiState> = MutableLiveData()
    /**
     * Written only by onStatusChange.
     */
    private val connectionState: MutableLiveData<ChatConnection> = MutableLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays null until a one-on-one load, so presence and DND callbacks never match it before then
     * and are dropped.
     */
    private var otherUserEid: String? = null
    /**
     * Cancelled before each new DND update, so only the latest onDndChange writes dndEnabled.
     */
    private var dndUpdateJob: Job? = null
    /**
     * onDndChange reads this without a check, but it only gets past its eid filter once
     * loadOneOnOneConversationDetails has run, and that method requires init.
     */
    private lateinit var networkEid: String
    /**
     * Last presence received; updatePresenceState does nothing while this is null.
     */
    private var status: Status? = null

    private var isOneOnOneConversation = false
    private var otherUserAvatar: String? = null
    private var otherUserName: String? = null
    /**
     * The DND flag combined with the network's user-online-status feature; it decides whether the
     * subtitle prefers last-online time.
     */
    private var dndEnabled: Boolean = false

    // Periodically refreshes the presence state so the last-online subtitle stays current
    private val lastOnlineRefresh: Debouncer<String> =
        object : Debouncer<String>(LAST_ONLINE_REFRESH_INTERVAL) {
            // The value is ignored. updatePresenceState passes lastOnline back into this
            // debouncer, so each activation queues the next refresh.
            override fun onActivated(value: String?) {
                updatePresenceState()
            }
        }

    private val loadingStateDebouncer: Debouncer<Boolean> =
        object : Debouncer<Boolean>() {
            // A null value is treated as false.
            override fun onActivated(value: Boolean?) {
                uiState.value = Loading(value ?: false)
            }
        }

    /**
     * Registration happens at construction, before networkEid exists; callbacks that arrive before
     * a one-on-one load are filtered out by the eid check.
     */
    init {
        with(presenceService) {
            addListener(this@ConversationViewModel)
        }
        with(dndService) {
            addListener(this@ConversationViewModel)
        }
    }

    fun init(networkEid: String) {
        this.networkEid = networkEid
        // The same listener is registered for four statuses; onStatusChange reads the socket's
        // current status instead of taking an argument.
        presenceService.connect(networkEid)

        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTED, this)
        emitterSocket.addStatusListener(EmitterSocket.Status.DISCONNECTED, this)
        emitterSocket.addStatusListener(EmitterSocket.Status.RECONNECTING, this)
        emitterSocket.addStatusListener(EmitterSocket.Status.CONNECTING, this)
    }

    override fun onStatusChange() {
        when (emitterSocket.status) {
            EmitterSocket.Status.CONNECTED ->
                connectionState.value = ChatConnection.Connected
            // Both reconnecting and first connecting appear to the UI as Connecting.
            EmitterSocket.Status.RECONNECTING, EmitterSocket.Status.CONNECTING ->
                connectionState.value = ChatConnection.Connecting
            EmitterSocket.Status.DISCONNECTED ->
                connectionState.value = ChatConnection.Disconnected
        }
    }

    fun loadOneOnOneConversationDetails(
        otherUserEid: String?,
        otherUserAvatar: String?,
        otherUserName: String?
    ) {
        // Returns silently if init was never called, so nothing is stored or loaded.
        if (!::networkEid.isInitialized) {
            return
        }

        this.otherUserEid = otherUserEid
        this.isOneOnOneConversation = true
        this.otherUserAvatar = otherUserAvatar
        this.otherUserName = otherUserName

        // If otherUserEid is null, no details are loaded and the remote presence and DND requests
        // are skipped, but the time zone is still set.
        loadConversationDetails()
        updateTimeZone()
        loadOtherParticipantStatusAndDnd(otherUserEid)
    }

    fun loadGroupConversationDetails() {
        if (!::networkEid.isInitialized) {
            return
        }

        // The group path never sets otherUserEid, so presence and DND callbacks stay filtered out.
        this.isOneOnOneConversation = false

        loadConversationDetails()
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<ConversationUiState>) {
        uiState.observe(owner, observer)
    }

    fun observeChatConnectionState(
        owner: LifecycleOwner,
        observer: Observer<ChatConnection>
    ) {
        connectionState.observe(owner, observer)
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled when the view model is cleared, which also stops any running
        // dndUpdateJob.
        compositeDisposable.clear()
        // A view model on which init was never called joined no presence channel.
        if (::networkEid.isInitialized) presenceService.disconnect(networkEid)
        presenceService.removeListener(this)
        dndService.removeListener(this)
        emitterSocket.removeStatusListener(this)
    }

    override fun onDndChange(userEid: String, enabled: Boolean) {
        if (userEid != otherUserEid) return
        dndUpdateJob?.cancel()
        // Example: enabled=true while the network's userOnlineStatus feature is false gives
        // dndEnabled=false, yet the banner still shows DND; a missing network or missing features
        // counts as true.
        dndUpdateJob = viewModelScope.launch {
            val network = dbHandler.getNetwork(networkEid)
            val userOnlineStatus = network?.features?.userOnlineStatus ?: true
            dndEnabled = enabled && userOnlineStatus

            updatePresenceState()
            // The banner carries the raw flag, while dndEnabled is also gated by the network's
            // user-online-status feature. It is set, not posted: a presence update posted right after
            // would otherwise replace it before it is delivered.
            uiState.value = DndBanner(enabled, otherUserName)
        }
    }

    override fun onPresenceChange(userEid: String, status: Status) {
        if (userEid != otherUserEid) return
        this.status = status
        updatePresenceState()
    }

    private fun loadConversationDetails() {
        if (isOneOnOneConversation) {
            otherUserEid?.let { loadOtherUserDetails(it) }
        } else {
            uiState.value = GroupConversation
            // Called directly rather than debounced, so Loading(false) is published at once, after
            // GroupConversation.
            loadingStateDebouncer.onActivated(false)
        }
    }

    private fun loadOtherUserDetails(otherUserEid: String) {
        compositeDisposable.add(
            getUserUseCase.observeUser(networkEid, otherUserEid)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { userData ->
                        loadingStateDebouncer.onActivated(false)
                        val user = userData.toModel()
                        uiState.value = OneOnOneConversation(
                            UserUiModel(
                                user.eid,
                                user.name.fullName,
                                user.avatarUrl,
                                userState = user.userState
                            )
                        )
                    },
                    { error ->
                        loadingStateDebouncer.onActivated(false)
                        uiState.value = Error(error)
                    }
                )
        )
    }

    private fun loadOtherParticipantStatusAndDnd(otherUserEid: String?) {
        otherUserEid?.let {
            // The result of the DND request below is routed through onDndChange, which applies the
            // same eid filter and the feature gate.
            presenceService.getPresenceStatusFromApi(networkEid, it)
            requestRemoteDnd(networkEid, it)
        }
    }

    private fun updatePresenceState() {
        status?.let {
            // This runs from service callbacks and the DND coroutine, which may not be on the main
            // thread, so the state is set on the main thread.
            viewModelScope.launch(Dispatchers.Main.immediate) {
                // The status is captured when the call is made, so a later onPresenceChange does
                // not change this update.
                uiState.value = Presence(dndEnabled, it)
                updateSubtitle(it)
                lastOnlineRefresh.debounce(it.lastOnline)
            }
        }
    }

    private fun updateSubtitle(status: Status) {
        val lastOnline = status.lastOnline
        // Example: an online user with dndEnabled=true and a known lastOnline gets LastOnline;
        // with lastOnline null they get StatusName; without DND or offline, StatusName is always
        // shown.
        if (dndEnabled || status is Offline) {
            // Posted rather than set, so the subtitle is delivered after the Presence state set
            // just before it.
            lastOnline?.let { uiState.postValue(Subtitle.LastOnline(lastOnline)) }
                ?: kotlin.run { uiState.postValue(Subtitle.StatusName(status)) }
        } else {
            uiState.postValue(Subtitle.StatusName(status))
        }
    }

    /**
     * Only the one-on-one path sets the time zone.
     */
    private fun updateTimeZone() = timezoneUseCase.setTimeZone(networkEid)

    private fun requestRemoteDnd(networkEid: String, userEid: String) {
        dndUseCase.getDndStatusFromApi(
            networkEid,
            userEid,
            { collection ->
                onDndChange(userEid, collection.dndEnabled)
            },
            { error -> uiState.value = Error(error) }
        )
    }

    companion object {
        private const val LAST_ONLINE_REFRESH_INTERVAL = 60_000L
    }
}
