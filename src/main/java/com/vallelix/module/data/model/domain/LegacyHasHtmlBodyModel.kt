/*
 * Passes the HTML body through as is, null included, whereas the plain and markdown bodies fall
 * back to "".
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasHtmlBodyModel(message: MessageResponse) :
    HasHtmlBodyModel, MessageModel by LegacyMessageModel(message) {
    override val htmlBody: String? = message.htmlBody
}
