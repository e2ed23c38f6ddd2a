/*
 * Reads acknowledgement state from a MessageResponse and forwards eid, type and permissions to a
 * LegacyMessageModel of the same message.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyAcknowledgeableModel(message: MessageResponse) :
    AcknowledgeableModel, MessageModel by LegacyMessageModel(message) {
    override val isAcknowledgeable: Boolean = message.isAcknowledgeable
    override val numAcknowledged: Int = message.numAcknowledged
    /**
     * Taken from the user's own metadata on the response.
     */
    override val isAcknowledgedByUser: Boolean = message.endUserMetadata.isAcknowledged
}
