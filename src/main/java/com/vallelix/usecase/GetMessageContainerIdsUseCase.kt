/*
 * Works out the container ids a message response belongs to, from its message type and its
 * recipient. Comments and private messages belong to none.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.feed.FeedFilter

class GetMessageContainerIdsUseCase {
    fun execute(message: MessageResponse, networkEid: String): Array<String> = if (message.messageType == Type.COMMENT.type ||
        message.messageType == Type.PRIVATE.type
    ) {
        emptyArray()
    } else {
        // A single recipient wins over the list, and only the first entry of the list is used. No
        // recipient at all gives an empty array.
        val recipient = message.embedded?.recipient ?: message.embedded?.recipients?.firstOrNull()
        when {
            recipient?.type == "group" -> arrayOf(networkEid, recipient.eid)
            recipient?.type == "user" -> arrayOf(recipient.eid)
            // A network recipient also gets a timeline container id when its message type maps to
            // a feed filter. Otherwise only the network eid is returned.
            recipient?.type == "network" -> FeedFilter.getFeedFilterForMessageType(
                Type.fromLegacy(message.messageType)
            )?.let { feedFilter ->
                arrayOf(recipient.eid, FeedFilter.getTimelineContainerId(feedFilter, recipient.eid))
            } ?: arrayOf(recipient.eid)

            else -> emptyArray()
        }
    }
}
