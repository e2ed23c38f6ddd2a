package com.vallelix.module.data.model.api.response

/**
 * The pronoun options a network offers in one locale.
 */
data class PronounsResponse(
    val locale: String,
    val options: List<Options>,
) {
    /**
     * code is what a user's pronouns refer to; value is the text shown.
     */
    data class Options(
        val code: String,
        val value: String,
    )
}
