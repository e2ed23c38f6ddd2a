package com.vallelix.feature.settings.eventreminders.eventreminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The user's reminders for one event: which of the offered times before it are on. [save] sends
 * them to the server and stores what it kept with the event; a refused save keeps the choice and
 * says so.
 */
class EventReminderSettingsViewModel @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    /** [selected] minutes before the event; [isSaved] once the server kept them; [error] the last failure. */
    data class State(val selected: Set<Int>, val isSaved: Boolean = false, val error: Throwable? = null)

    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> get() = mutableState

    private lateinit var eventEid: String

    /** Starts from the reminders stored with the event. */
    fun load(eventEid: String) {
        this.eventEid = eventEid
        val reminders = dbHandler.getEvent(eventEid)?.endUserMetadata?.reminders.orEmpty()
        mutableState.value = State(reminders.map { it.minutesBefore }.toSet())
    }

    fun toggle(minutesBefore: Int) {
        val selected = mutableState.value?.selected ?: return
        mutableState.value = State(if (minutesBefore in selected) selected - minutesBefore else selected + minutesBefore)
    }

    fun save() {
        val selected = mutableState.value?.selected ?: return
        viewModelScope.launch {
            runCatching {
                messageService.setEventReminder(
                    sharedStorageUtils.networkEid,
                    eventEid,
                    SetEventRemindersRequest(selected.sorted().map(MessageResponse::Reminder)),
                )
            }
                .onSuccess { saved ->
                    dbHandler.getEvent(eventEid)?.let { event ->
                        event.endUserMetadata.reminders = saved.reminders.orEmpty()
                        dbHandler.addMessage(event)
                    }
                    mutableState.value = State(selected, isSaved = true)
                }
                .onFailure { mutableState.value = State(selected, error = it) }
        }
    }
}
