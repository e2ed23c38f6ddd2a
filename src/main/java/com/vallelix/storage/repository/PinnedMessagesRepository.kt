/*
 * On each Global tick, re-reads the container's pinned messages through IDBHandler and converts
 * them with fromLegacy, dropping those it turns into null. The list is emitted only when it
 * differs from the last one.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.IDBHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The messages pinned on a timeline (a network's, or a group's), as [com.vallelix.usecase.LoadPinnedMessagesUseCase] stored them. */
class PinnedMessagesRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    /**
     * The trigger replays its last tick, so a new collector reads the database at once.
     */
    fun getAllMessagesFlow(containerEid: String): Flow<List<MessageModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getPinnedMessagesByContainer(containerEid).mapNotNull { it.fromLegacy() } }
            .distinctUntilChanged()
}
