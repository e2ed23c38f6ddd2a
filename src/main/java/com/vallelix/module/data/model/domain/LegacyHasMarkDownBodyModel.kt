/*
 * Exposes the response's markdown body as a non-null string, next to the plain body that
 * LegacyHasBodyModel gives.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A message without a markdown body gets "".
 */
class LegacyHasMarkDownBodyModel(message: MessageResponse) :
    HasMarkDownBodyModel, MessageModel by LegacyMessageModel(message) {
    override val markdownBody: String = message.markdownBody.orEmpty()
}
