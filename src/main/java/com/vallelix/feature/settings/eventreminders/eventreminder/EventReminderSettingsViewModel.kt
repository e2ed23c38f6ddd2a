/*
 * Keeps one event's reminder minutes as a set in a single LiveData state. load fills the set from
 * the stored event, toggle flips single values in memory, and save sends the whole set to the
 * server and then reloads the event. toggle and save return early while the selection is still
 * null, so load has to finish before either one does anything.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasRemindersModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The reminders the user set for one event of the active network: which of the times offered for the default
 * reminders are on. They start as the stored event holds them and are saved on the server together; the event is
 * then loaded again, so that the screens showing it follow.
 */
@HiltViewModel
class EventReminderSettingsViewModel @Inject constructor(
    private val messageRepository: MessageRepository,
    private val messageService: MessageService,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    /** [selected] minutes before the event; [error] the last failed save; [isSaved] once the server holds them. */
    data class State(val selected: Set<Int>?, val error: Throwable? = null, val isSaved: Boolean = false)

    /**
     * The state starts with selected null, which means nothing has loaded yet.
     */
    private val mutableState = MutableLiveData(State(null))
    val state: LiveData<State> get() = mutableState

    fun load(eventEid: String) {
        viewModelScope.launch {
            // Only the first emission of the event flow is used. A missing event, or one that
            // carries no reminders, gives an empty set rather than null, so editing is possible in
            // both cases.
            val event = messageRepository.getMessageByEidFlow(eventEid).first().toNullable() as? HasRemindersModel
            mutableState.value = State(event?.reminders.orEmpty().toSet())
        }
    }

    fun toggle(minutesBefore: Int) {
        val selected = mutableState.value?.selected ?: return
        // Every toggle builds a fresh State, which drops any earlier error or saved flag. For
        // example, {10, 60} toggled with 10 gives {60}, and toggled with 30 gives {10, 30, 60}.
        mutableState.value = State(if (minutesBefore in selected) selected - minutesBefore else selected + minutesBefore)
    }

    fun save(eventEid: String) {
        // Without a stored network eid, save returns before any call is made.
        val networkEid = sharedStorageUtils.networkEid ?: return
        // The selection is captured when save is called, so toggles made while the request runs
        // are not part of this save.
        val selected = mutableState.value?.selected ?: return
        viewModelScope.launch {
            // The save and the reload sit in one runCatching. A failure in either one keeps the
            // selection and reports the error, and isSaved becomes true only after both succeed.
            // Minutes are sent in ascending order, one Reminder each.
            runCatching {
                messageService.setEventReminder(
                    networkEid,
                    eventEid,
                    SetEventRemindersRequest(selected.sorted().map(MessageResponse::Reminder)),
                )
                // The event is loaded again so that its stored copy carries the reminders just
                // saved.
                loadMessageUseCase.executeCo(networkEid, eventEid, MessageModel.Type.EVENT)
            }
                .onSuccess { mutableState.value = State(selected, isSaved = true) }
                .onFailure { mutableState.value = State(selected, it) }
        }
    }
}
