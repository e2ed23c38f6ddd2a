/*
 * Maps each feed filter to a message type string and back, and names the local container a
 * filtered timeline is stored under.
 */
package com.vallelix.module.data.model.domain.feed

import com.vallelix.module.data.model.domain.MessageModel

/**
 * The feed's filters: every post, or only one message type. [stringValue] is the server's messageType the
 * timeline's `type` query takes (ALL_POSTS sends none).
 */
enum class FeedFilter(val stringValue: String) {
    ALL_POSTS("all"),
    NEWS(MessageModel.Type.NEWS.type),
    UPDATES(MessageModel.Type.UPDATE.type),
    EVENTS(MessageModel.Type.EVENT.type),
    POLLS(MessageModel.Type.POLL.type);

    companion object {
        /**
         * The local container a network's filtered timeline is stored under: the network itself for all posts,
         * else one container per filter and network.
         */
        @JvmStatic
        fun getTimelineContainerId(filter: FeedFilter, networkEid: String?): String =
            if (filter == ALL_POSTS) {
                // With network n1, ALL_POSTS gives "n1" and NEWS gives "n1/" followed by its type.
                // With no network eid both branches fall back to the empty string, giving "" and
                // "/" plus the type.
                networkEid.orEmpty()
            } else {
                "${networkEid.orEmpty()}/${filter.stringValue}"
            }

        /** The filter that shows messages of [type], or null when no filter does (comments, chats, tasks ...). */
        @JvmStatic
        fun getFeedFilterForMessageType(type: MessageModel.Type): FeedFilter? =
            entries.firstOrNull { it != ALL_POSTS && it.stringValue == type.type }
    }
}
