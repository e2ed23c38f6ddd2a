/*
 * Three poll actions, each of which calls the server and passes the returned poll message to
 * addMessage. A failing call throws before anything is stored.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

/** Votes for [answerEid] of a poll (replacing an earlier vote) and stores the poll as the server then holds it. */
class VotePollUseCase @Inject constructor(private val dbHandler: IDBHandler, private val pollService: PollService) {
    /**
     * The response is stored first and only then mapped, so the returned model and the stored copy
     * come from the same response.
     */
    suspend fun execute(networkEid: String, messageEid: String, answerEid: String): PollModel =
        pollService.voteCo(networkEid, messageEid, answerEid).also(dbHandler::addMessage).let(PollModel::fromLegacyMessage)
}

/** Retracts the user's vote on a poll and stores the poll as the server then holds it. */
class UnVotePollUseCase @Inject constructor(private val dbHandler: IDBHandler, private val pollService: PollService) {
    suspend fun execute(networkEid: String, messageEid: String) {
        // Stores the server's reply rather than editing the local copy.
        dbHandler.addMessage(pollService.unVoteCo(networkEid, messageEid))
    }
}

/** Ends a poll: no more votes are taken. */
class EndPollUseCase @Inject constructor(private val dbHandler: IDBHandler, private val pollService: PollService) {
    suspend fun execute(networkEid: String, messageEid: String) {
        // As with unvoting, the poll returned by the server is what gets passed to addMessage.
        dbHandler.addMessage(pollService.endCo(networkEid, messageEid))
    }
}
