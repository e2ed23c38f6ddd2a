/*
 * Maps the originator embedded in the response to a UserModel. It is null when nothing, or no
 * originator, is embedded.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasOriginatorModel(message: MessageResponse) :
    HasOriginatorModel, MessageModel by LegacyMessageModel(message) {
    override val originator: UserModel? = message.embedded?.originator?.toModel()
}
