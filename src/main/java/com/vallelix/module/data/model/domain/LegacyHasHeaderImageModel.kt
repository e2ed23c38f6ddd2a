/*
 * Gives a message's header image URL and the eid of its header background object, each null when
 * the response lacks it.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasHeaderImageModel(message: MessageResponse) :
    HasHeaderImageModel, MessageModel by LegacyMessageModel(message) {
    override val headerImage: String? = message.headerBackgroundUrl
    override val headerEid: String? = message.headerBackground?.eid
}
