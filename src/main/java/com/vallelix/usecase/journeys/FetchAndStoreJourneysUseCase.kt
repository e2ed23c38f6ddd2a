/*
 * Hands a journey status to the journeys repository's fetch, as a use case that can be called like
 * a function.
 */
package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import javax.inject.Inject

/** Fetches the user's journeys of a status into local storage, where the lists read them from. */
class FetchAndStoreJourneysUseCase @Inject constructor(private val journeysRepository: JourneysRepository) {
    /**
     * Returns whatever fetchJourneys returns; callers write useCase(status).
     */
    suspend operator fun invoke(status: JourneyStatus) = journeysRepository.fetchJourneys(status)
}
