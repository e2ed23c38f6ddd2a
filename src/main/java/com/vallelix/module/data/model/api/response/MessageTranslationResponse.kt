/*
 * Holds one message's translation identified by "EID": a body, an optional title and optional
 * answers, each carrying its own EID.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class MessageTranslationResponse(
    @SerializedName("EID")
    val eid: String,
    @SerializedName("translations")
    val translation: TranslationResponse
) {

    data class TranslationResponse(
        val body: String,
        val title: String? = null,
        val answers: List<AnswersTranslationResponse>? = null
    )

    data class AnswersTranslationResponse(
        @SerializedName("EID")
        val eid: String,
        val answer: String
    )
}
