/*
 * Fetches up to MAX_PINNED pinned messages in a single request from offset 0 and hands them to the
 * database under one key.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

/** Loads the messages pinned on the network's timeline (or on a group's) and stores them in place of the earlier ones. */
class LoadPinnedMessagesUseCase @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
) {
    suspend fun execute(networkEid: String, groupEid: String? = null) {
        val query = buildMap {
            // With a group given, both filters are sent, which narrows the list to that group.
            put("pinned", "true")
            groupEid?.let { put("group", it) }
        }
        val pinned = messageService.getMessages(networkEid, 0, MAX_PINNED, query).messages.orEmpty()
        // The set is keyed by the group eid when one is given, otherwise by the network eid. A
        // null message list is passed on as an empty list.
        dbHandler.savePinnedMessages(pinned, groupEid ?: networkEid)
    }

    private companion object {
        const val MAX_PINNED = 10
    }
}
