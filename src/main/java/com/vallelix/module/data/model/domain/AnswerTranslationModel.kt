/*
 * Value pairing an eid with its answer text.
 */
package com.vallelix.module.data.model.domain

data class AnswerTranslationModel(
    val eid: String,
    val answer: String
)
