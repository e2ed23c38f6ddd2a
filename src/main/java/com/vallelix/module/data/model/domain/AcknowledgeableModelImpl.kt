/*
 * Holds a message's eid, type and permissions together with its acknowledgement state, and serves
 * as both an AcknowledgeableModel and a MessageModel.
 */
package com.vallelix.module.data.model.domain

data class AcknowledgeableModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val isAcknowledgeable: Boolean,
    override val numAcknowledged: Int,
    override val isAcknowledgedByUser: Boolean,
) : AcknowledgeableModel, MessageModel {

    /**
     * Copies the identity fields from an existing message, starting with zero acknowledgements and
     * not acknowledged by the user.
     */
    constructor(messageModel: MessageModel, isAcknowledgeable: Boolean) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        isAcknowledgeable = isAcknowledgeable,
        numAcknowledged = 0,
        isAcknowledgedByUser = false
    )
}
