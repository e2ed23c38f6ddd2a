/*
 * Loads one journey by the eid passed to the activity and answers the journey's screens. [journey]
 * mirrors the repository's stored copy from construction onward. [fetch] refreshes that copy at
 * start and on every journey update event. [completeStep] and [answerQuestion] go through [act],
 * which records failures in [error] and raises [completed] when the returned journey is done.
 */
package com.vallelix.feature.journeys.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One journey ([JourneyDetailActivity.EXTRA_JOURNEY_EID]) with its steps, shared by the screens of the journey: fetched
 * on start and again whenever the emitter tells of a change (a step done on another device); completes its steps.
 */
@HiltViewModel
class JourneyDetailViewModel @Inject constructor(
    private val journeysRepository: JourneysRepository,
    listenForJourneyUpdatesUseCase: ListenForJourneyUpdatesUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * This throws IllegalArgumentException when the activity was started without the eid extra
     * that getIntent sets.
     */
    private val journeyEid: String = requireNotNull(savedStateHandle[JourneyDetailActivity.EXTRA_JOURNEY_EID])

    /**
     * Eagerly starts collecting at construction. The value is null until the repository emits.
     */
    val journey: StateFlow<JourneysModel?> = journeysRepository.observeJourney(journeyEid).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val error = MutableStateFlow<Throwable?>(null)

    /** Set once the user's own action finished the journey. */
    val completed = MutableStateFlow(false)

    init {
        fetch()
        // Any update triggers a refetch of this journey. The network eid the event carries is not
        // checked.
        viewModelScope.launch { listenForJourneyUpdatesUseCase.updates.collect { fetch() } }
    }

    private fun fetch() {
        // The fetched result is not read here. Screens see it only through [journey].
        viewModelScope.launch { runCatching { journeysRepository.fetchJourney(journeyEid) }.onFailure { error.value = it } }
    }

    fun completeStep(stepEid: String) = act { journeysRepository.completeStep(journeyEid, stepEid) }

    fun answerQuestion(stepEid: String, choiceEid: String) = act { journeysRepository.answerQuestion(journeyEid, stepEid, choiceEid) }

    private fun act(action: suspend () -> JourneysModel) {
        viewModelScope.launch {
            // Only the journey the action returns is checked. A journey that arrives as completed
            // through [fetch] does not raise [completed].
            runCatching { action() }
                .onSuccess { if (it.status == JourneyStatus.COMPLETED) completed.value = true }
                .onFailure { error.value = it }
        }
    }

    /**
     * Called by the activity after showing an error, so the replayed value is not shown twice.
     */
    fun errorShown() {
        error.value = null
    }
}
