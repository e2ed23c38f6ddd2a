package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
/** A message whose readers are counted. */
interface ReadersModel : MessageModel {
    val numReaders: Int
}

class LegacyReadersModel(message: MessageResponse) : ReadersModel, MessageModel by LegacyMessageModel(message) {
    override val numReaders: Int = message.numReaders
}
