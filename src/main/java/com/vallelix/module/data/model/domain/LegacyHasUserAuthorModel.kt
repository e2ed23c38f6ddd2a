/*
 * Maps the embedded author's pronouns to a PronounsModel, with the predefined field becoming code.
 * It is null when the author or the pronouns are missing.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasUserAuthorModel(message: MessageResponse) :
    HasUserAuthorModel, MessageModel by LegacyMessageModel(message) {
    override val authorPronouns: PronounsModel? = message.embedded?.author?.pronouns?.let {
        PronounsModel(code = it.predefined, custom = it.custom)
    }
}
