/*
 * Gives a message a subscription flag; the legacy class reads it from the response's end-user
 * metadata and delegates the rest of MessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
/** A message the user follows: they are told of its new comments and changes. */
interface SubscribableModel : MessageModel {
    val isSubscribed: Boolean
}

class LegacySubscribableModel(message: MessageResponse) : SubscribableModel, MessageModel by LegacyMessageModel(message) {
    override val isSubscribed: Boolean = message.endUserMetadata.isSubscribed
}
