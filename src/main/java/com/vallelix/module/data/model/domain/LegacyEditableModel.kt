/*
 * Reads the last edit date from a MessageResponse, with the base members coming from
 * LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

/**
 * A message counts as edited once it has a last-edited date.
 */
class LegacyEditableModel(message: MessageResponse) :
    EditableModel, MessageModel by LegacyMessageModel(message) {
    override val editedDate: Date? = message.lastEdited
    /**
     * Derived from lastEdited, so the flag and the date never disagree.
     */
    override val isEdited: Boolean = message.lastEdited != null
}
