/*
 * Exposes the stored journeys of one status and keeps them current. The list is observed from the
 * repository, with null until the database has been read. It is refreshed from the server at
 * construction and again on every journey update event. Fetch failures go to [error]; the fetched
 * data reaches the screen only through the observed flow.
 */
package com.vallelix.feature.journeys.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.usecase.journeys.FetchAndStoreJourneysUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The user's journeys of one status ([JourneyListFragment.ARG_STATUS]), fetched again whenever the emitter tells of a change. */
@HiltViewModel
class JourneyListViewModel @Inject constructor(
    private val fetchAndStoreJourneysUseCase: FetchAndStoreJourneysUseCase,
    journeysRepository: JourneysRepository,
    listenForJourneyUpdatesUseCase: ListenForJourneyUpdatesUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing argument means ACTIVE. A name that is not in the enum makes valueOf throw
     * IllegalArgumentException.
     */
    private val status = JourneyStatus.valueOf(savedStateHandle[JourneyListFragment.ARG_STATUS] ?: JourneyStatus.ACTIVE.name)

    /** Null until the local database was read. */
    val journeys: StateFlow<List<JourneysModel>?> = journeysRepository.observeJourneys(status).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val error = MutableStateFlow<Throwable?>(null)

    init {
        fetch()
        // Updates for any network trigger a refetch, and the eid is ignored.
        viewModelScope.launch { listenForJourneyUpdatesUseCase.updates.collect { fetch() } }
    }

    private fun fetch() {
        viewModelScope.launch {
            // Every failure replaces [error]. Nothing clears it here.
            runCatching { fetchAndStoreJourneysUseCase(status) }.onFailure { error.value = it }
        }
    }
}
