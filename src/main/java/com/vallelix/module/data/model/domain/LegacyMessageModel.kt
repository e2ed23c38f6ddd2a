/*
 * Reads the identity every message model shares: the eid, the messageType string mapped through
 * Type.fromLegacy, and the permissions from the end-user metadata.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * The identity of a stored API message. A message without permissions has none ("").
 */
class LegacyMessageModel(message: MessageResponse) : MessageModel {
    override val eid: String = message.eid
    override val type: MessageModel.Type = MessageModel.Type.fromLegacy(message.messageType)
    override val permissions: String = message.endUserMetadata.permissions.orEmpty()
}
