/*
 * Chooses a domain model for a stored message by its messageType and hands the building to that
 * type's factory.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/** The domain model of a stored timeline message by its type; null for types no timeline shows (comments, chats, tasks ...). */
fun MessageResponse.fromLegacy(): MessageModel? = when (MessageModel.Type.fromLegacy(messageType)) {
    // Example: "poll" gives POLL and so a PollModel. "comment", or an unrecognised string mapped
    // to UNKNOWN, reaches the else branch and gives null.
    MessageModel.Type.NEWS -> NewsModel.fromLegacyMessage(this)
    MessageModel.Type.EVENT -> EventModel.fromLegacyMessage(this)
    MessageModel.Type.POLL -> PollModel.fromLegacyMessage(this)
    MessageModel.Type.UPDATE -> UpdateModel.fromLegacyMessage(this)
    MessageModel.Type.APP_UPDATE -> AppUpdateModel.fromLegacyMessage(this)
    else -> null
}
