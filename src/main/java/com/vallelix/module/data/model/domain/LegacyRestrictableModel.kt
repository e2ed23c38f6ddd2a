/*
 * Builds one restriction state from the response's lock, commentable and reactable flags.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Comments are disabled when the message isn't commentable; reactions only when the server says
 * it isn't reactable (a missing flag leaves them on).
 */
class LegacyRestrictableModel(message: MessageResponse) :
    RestrictableModel, MessageModel by LegacyMessageModel(message) {
    /**
     * Example: isReactable null gives isReactionDisabled false, while isCommentable false gives
     * isCommentDisabled true. isLocked is copied as is.
     */
    override val restrictionState = RestrictableModel.State(
        isLocked = message.isLocked,
        isCommentDisabled = !message.isCommentable,
        isReactionDisabled = message.isReactable == false,
    )
}
