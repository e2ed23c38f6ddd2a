/*
 * Holds translated text for one message, with optional title, parent links and answer
 * translations.
 */
package com.vallelix.module.data.model.domain

data class TranslationModel(
    val messageEid: String,
    val body: String,
    val title: String? = null,
    val parentEid: String? = null,
    val parentCommentEid: String? = null,
    val answers: List<AnswerTranslationModel> = emptyList()
)
