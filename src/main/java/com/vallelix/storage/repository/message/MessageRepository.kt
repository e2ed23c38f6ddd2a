package com.vallelix.storage.repository.message

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.CacheOptions
import kotlinx.coroutines.flow.Flow

/**
 * Single messages loaded from the server by EID, with the related entities a screen needs.
 */
interface MessageRepository {

    /**
     * What to embed with a message ([MessageDetailEmbedProvider] turns each into query parameters;
     * it selects by declaration order, so new flags go at the end).
     */
    enum class MessageEmbedFlag {
        /** The message with its author, attachments, recipients and recent commenters. */
        FULL_MESSAGE,

        /** Only the EID and type of the message and of its parent: enough to route to it. */
        CONCISE_MESSAGE_CONCISE_PARENT,

        /** [FULL_MESSAGE] for the message and for its parent. */
        FULL_MESSAGE_FULL_PARENT,

        /** An event with its audience sorted by answer. */
        EVENT,
    }

    /**
     * Loads a message. [success] gets the message and whether it was loaded in full (false for
     * [MessageEmbedFlag.CONCISE_MESSAGE_CONCISE_PARENT]); a failed call, an error status or an empty
     * answer goes to [failure]. [rsvpLimit] caps the audience of [MessageEmbedFlag.EVENT].
     */
    fun getMessageDetails(
        networkEid: String,
        messageEid: String,
        rsvpLimit: Int,
        loadType: MessageEmbedFlag,
        cacheOption: CacheOptions,
        success: (message: MessageResponse, isFullMessage: Boolean) -> Unit,
        failure: (error: Throwable) -> Unit,
    )

    /** The stored message as its model (an event as [com.vallelix.module.data.model.domain.EventModel]), read once; empty when it isn't stored. */
    fun getMessageByEidFlow(messageEid: String): Flow<Optional<MessageModel>>
}
