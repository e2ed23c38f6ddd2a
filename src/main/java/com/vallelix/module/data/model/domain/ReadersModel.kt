/*
 * Declares a reader count and a read flag, and reads both from a response.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
/** A message whose readers are counted, and whether the user is one of them. */
interface ReadersModel : MessageModel {
    val numReaders: Int
    val isRead: Boolean
}

class LegacyReadersModel(message: MessageResponse) : ReadersModel, MessageModel by LegacyMessageModel(message) {
    override val numReaders: Int = message.numReaders
    /**
     * The read flag is the active user's, taken from the end-user metadata rather than from the
     * message's own fields.
     */
    override val isRead: Boolean = message.endUserMetadata.isRead
}
