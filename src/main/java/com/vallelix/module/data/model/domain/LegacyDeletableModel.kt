/*
 * Reads deletion state from a MessageResponse, with the base members coming from
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A message counts as deleted once the server names who deleted it.
 */
class LegacyDeletableModel(message: MessageResponse) :
    DeletableModel, MessageModel by LegacyMessageModel(message) {
    override val deletedBy: String? = message.deletedBy
    /**
     * Derived rather than sent by the server: any non-null deletedBy makes this true.
     */
    override val isDeleted: Boolean = message.deletedBy != null
}
