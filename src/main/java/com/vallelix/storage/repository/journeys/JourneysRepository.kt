/*
 * Moves journeys from the server into the local database and reads them back as flows. Every fetch
 * and step action goes through call, which switches to the IO dispatcher and holds one mutex while
 * the request and its database write run. The observe flows read the database again on each global
 * update trigger, also on the IO dispatcher. The active network is read from shared storage each
 * time it is used.
 */
package com.vallelix.storage.repository.journeys

import com.vallelix.api.webservice.JourneyService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.journeys.JourneysRepository.Order
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.module.data.model.domain.QuestionModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The active network's journeys of the user: fetched from the server into the local database, and read back from it
 * as it changes.
 */
@Singleton
class JourneysRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val journeyService: JourneyService,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * This is read again on each use. requireNotNull throws IllegalArgumentException when no
     * network is active, which fails the calling suspend function or ends the observing flow with
     * that error.
     */
    private val networkEid: String get() = requireNotNull(sharedStorageUtils.networkEid) { "No active network" }

    /** One call to the server at a time, its answer stored before the next goes out: an older answer can't overwrite a newer one. */
    private val serverCalls = Mutex()

    /**
     * The block's result, such as the saved journey from completeStep, is passed through
     * unchanged. If the request or the write throws, withLock still releases the mutex.
     */
    private suspend fun <T> call(block: suspend () -> T): T = withContext(ioDispatcher) { serverCalls.withLock { block() } }

    suspend fun fetchJourneys(status: JourneyStatus) = call {
        // When the answer embeds no journeys list, saveJourneys is handed an empty list for this
        // status.
        val journeys = journeyService.getJourneys(networkEid, status.name.lowercase()).embedded.journeys.orEmpty()
        dbHandler.saveJourneys(networkEid, journeys.map { it.toDomain() })
    }

    suspend fun fetchJourney(journeyEid: String) = call {
        dbHandler.saveJourney(networkEid, journeyService.getJourney(networkEid, journeyEid).toDomain())
    }

    suspend fun completeStep(journeyEid: String, stepEid: String): JourneysModel = call {
        // The server's updated journey is saved while the lock is still held, and then returned.
        journeyService.completeStep(networkEid, journeyEid, stepEid).toDomain().also { dbHandler.saveJourney(networkEid, it) }
    }

    suspend fun answerQuestion(journeyEid: String, stepEid: String, choiceEid: String): JourneysModel = call {
        journeyService.answerQuestion(networkEid, journeyEid, stepEid, mapOf("choiceEID" to choiceEid)).toDomain()
            .also { dbHandler.saveJourney(networkEid, it) }
    }

    fun observeJourneys(status: JourneyStatus): Flow<List<JourneysModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getJourneys(networkEid, status, Order.ASCENDING) }
            .flowOn(ioDispatcher)

    /** The question of the step [stepEid], in whichever stored journey holds it. */
    fun observeQuestion(stepEid: String): Flow<QuestionModel?> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map {
                // Searches every status in JourneyStatus declaration order, ascending within each
                // status, and takes the first step with that eid. If no step matches, or the step
                // has no question, the result is null.
                JourneyStatus.entries.flatMap { dbHandler.getJourneys(networkEid, it, Order.ASCENDING) }
                    .flatMap { it.steps }.find { it.eid == stepEid }?.question
            }
            .flowOn(ioDispatcher)

    fun observeJourney(journeyEid: String): Flow<JourneysModel?> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getJourney(journeyEid, networkEid) }
            .flowOn(ioDispatcher)
}
