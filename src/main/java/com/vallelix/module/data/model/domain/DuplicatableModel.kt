/*
 * Adds copy status to a message. LegacyDuplicatableModel reads that status from a MessageResponse
 * and forwards eid, type and permissions to a LegacyMessageModel of the same message.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/** A message that may be a copy of another (a duplicated news item), and whose original author that was. */
interface DuplicatableModel : MessageModel {
    val isDuplicated: Boolean
    val originalAuthorName: String?
}

class LegacyDuplicatableModel(message: MessageResponse) : DuplicatableModel, MessageModel by LegacyMessageModel(message) {
    override val isDuplicated: Boolean = message.isDuplicate
    /**
     * Null when nothing is embedded or no original author is.
     */
    override val originalAuthorName: String? = message.embedded?.originalAuthor?.fullName
}
