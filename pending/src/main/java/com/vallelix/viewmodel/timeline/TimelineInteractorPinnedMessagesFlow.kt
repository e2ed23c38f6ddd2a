/*
 * Feeds pinned messages to a collector. It streams either the repository's messages for a
 * container or, when pinned messages are excluded, one empty list.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun TimelineInteractor.emitPinnedMessages(
    collector: FlowCollector<List<MessageModel>>,
    shouldIncludePinned: Boolean,
    containerEid: String
) {
    val pinnedMessagesFlow = if (shouldIncludePinned) {
        pinnedMessagesRepository.getAllMessagesFlow(containerEid)
    } else {
        // A single empty emission still gives a combining consumer the one value it waits for.
        flowOf(emptyList())
    }
    collector.emitAll(pinnedMessagesFlow)
}
