/*
 * Keeps the selection in one LiveData that load() and toggle() both write. load() follows the
 * stored reminders of the network and runs the load use case, reporting only its failure; toggle()
 * changes the set at once and sends the whole set under a mutex, and a saved answer goes into the
 * repository, from where the flow shows it again.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.SettingsService
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.repository.DefaultEventRemindersRepository
import com.vallelix.usecase.LoadDefaultEventReminderSettingsUseCase
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The reminders new events of the active network get for the user: which of the offered times before an event are
 * on. Each change is saved on the server at once; a refused change keeps the reminders as they were and says so.
 */
class DefaultEventReminderSettingsViewModel @Inject constructor(
    private val loadDefaultEventReminderSettingsUseCase: LoadDefaultEventReminderSettingsUseCase,
    private val settingsService: SettingsService,
    private val defaultEventRemindersRepository: DefaultEventRemindersRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    /** [selected] minutes before the event; [error] the last failure, until the next change. */
    data class State(val selected: Set<Int>?, val error: Throwable? = null)

    /**
     * selected null means not loaded; toggle does nothing then.
     */
    private val mutableState = MutableLiveData(State(null))
    private val saving = Mutex()
    val state: LiveData<State> get() = mutableState

    companion object {
        /** The times before an event that a reminder can be set for, in minutes: 15 min, 1 hour, 1 day, 1 week. */
        val OPTIONS = listOf(15, 60, 24 * 60, 7 * 24 * 60)
    }

    fun load() {
        val networkEid = sharedStorageUtils.networkEid ?: return
        viewModelScope.launch {
            defaultEventRemindersRepository.getFlow(networkEid).collect { reminders ->
                mutableState.value = State(reminders.map { it.minutesBefore }.toSet())
            }
        }
        viewModelScope.launch {
            runCatching { loadDefaultEventReminderSettingsUseCase.execute(networkEid) }
                .onFailure { mutableState.value = mutableState.value!!.copy(error = it) }
        }
    }

    fun toggle(minutesBefore: Int) {
        val networkEid = sharedStorageUtils.networkEid ?: return
        val selected = mutableState.value?.selected ?: return
        // Example: selected {15, 60}, toggling 60 gives {15}; toggling 1440 gives {15, 60, 1440}.
        val changed = if (minutesBefore in selected) selected - minutesBefore else selected + minutesBefore
        // The change shows at once; changes are saved one after the other, in the order they were made.
        mutableState.value = State(changed)
        viewModelScope.launch {
            saving.withLock {
                runCatching {
                    settingsService.setDefaultEventReminderSettings(
                        networkEid,
                        SetEventRemindersRequest(changed.sorted().map(MessageResponse::Reminder)),
                    )
                }
                    .onSuccess { defaultEventRemindersRepository.save(networkEid, it.data) }
                    .onFailure { mutableState.value = State(selected, it) }
            }
        }
    }
}
