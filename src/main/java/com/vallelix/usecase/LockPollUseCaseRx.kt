/*
 * Locks or unlocks a poll on the server, then fetches the poll again and stores it through
 * dbHandler.addMessage, so the local copy carries the new lock state. execute builds this as an Rx
 * Completable chain; executeCo runs the same steps in sequence inside a coroutine.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class LockPollUseCaseRx @Inject constructor(
    private val dbHandler: IDBHandler,
    private val pollService: PollService
) {

    /**
     * andThen subscribes to getPoll only after the lock call completes, and an error in either
     * step ends the chain before addMessage. ignoreElement drops the poll, so callers see only
     * completion or error.
     */
    fun execute(networkEid: String, messageEid: String, lock: Boolean): Completable =
        (if (lock) pollService.lock(networkEid, messageEid) else pollService.unlock(networkEid, messageEid))
            .andThen(
                pollService.getPoll(networkEid, messageEid)
            ).doOnSuccess { dbHandler.addMessage(it) }.ignoreElement()

    suspend fun executeCo(networkEid: String, messageEid: String, lock: Boolean) {
        if (lock) {
            pollService.lockCo(networkEid = networkEid, messageEid = messageEid)
        } else {
            pollService.unlockCo(networkEid = networkEid, messageEid = messageEid)
        }

        // The fetch runs only after the lock call returns, and an exception from either call skips
        // the database write.
        val messageModel = pollService.getPollCo(
            networkEid = networkEid,
            messageEid = messageEid,
        )

        dbHandler.addMessage(messageModel)
    }
}
