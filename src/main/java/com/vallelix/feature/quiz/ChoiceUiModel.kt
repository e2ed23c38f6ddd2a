package com.vallelix.feature.quiz

/** A choice of a question; [isCorrect] is known only once the question is answered. */
data class ChoiceUiModel(
    val eid: String,
    val text: String,
    val isCorrect: Boolean?,
)
