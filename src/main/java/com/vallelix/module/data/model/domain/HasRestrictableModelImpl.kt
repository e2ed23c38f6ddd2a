/*
 * Pairs a message's id, type and permissions with a restriction state, implementing both the
 * restrictable and message interfaces.
 */
package com.vallelix.module.data.model.domain

data class HasRestrictableModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val restrictionState: RestrictableModel.State
) : RestrictableModel, MessageModel {
    /**
     * Builds from an existing message by copying its three fields.
     */
    constructor(
        messageModel: MessageModel,
        restrictionState: RestrictableModel.State
    ) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        restrictionState
    )
}
