/*
 * Turns the global database-change signal into a stream of one poll. Each signal re-reads the
 * message with that eid, and only results that are PollModel pass on.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.message.MessageRepository
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull

/** Stored polls: a poll as stored (nothing while it isn't), again each time the stored messages change. */
@OptIn(ExperimentalCoroutinesApi::class)
class PollRepository @Inject constructor(
    private val messageRepository: MessageRepository,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    /**
     * flatMapLatest drops a read that has not finished when a newer signal arrives. A missing
     * message, or one that is not a poll, emits nothing, so collectors keep their last poll.
     */
    fun getFlow(pollEid: String): Flow<PollModel> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .flatMapLatest { messageRepository.getMessageByEidFlow(pollEid) }
            .mapNotNull { it.toNullable() as? PollModel }
}
