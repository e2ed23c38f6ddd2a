/*
 * Gives a message its announcement type, parsing the response's announcement string with
 * HasAnnouncementTypeModel.Type.fromString; the result may be null.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasAnnouncementTypeModel(message: MessageResponse) :
    HasAnnouncementTypeModel, MessageModel by LegacyMessageModel(message) {
    override val announcementType: HasAnnouncementTypeModel.Type? =
        HasAnnouncementTypeModel.Type.fromString(message.announcement)
}
