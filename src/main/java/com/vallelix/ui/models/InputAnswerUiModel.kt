package com.vallelix.ui.models

/** A line of the poll composer's answers: its text, whether it is the line that adds another, whether it is wrong. */
data class InputAnswerUiModel(
    val isAddingNewAnswer: Boolean,
    val text: String? = null,
    val hasError: Boolean = false,
)
