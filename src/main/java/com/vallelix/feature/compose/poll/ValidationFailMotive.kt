/*
 * Lists the reasons a poll can fail validation: a missing recipient, missing fields, or exceeded
 * character limits. The last two carry the answers and the question and description error flags
 * through ErrorWithHighlights.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.ui.models.InputAnswerUiModel

sealed class ValidationFailMotive {
    data object MissingRecipient : ValidationFailMotive()

    data class MissingFields(
        override val answers: List<InputAnswerUiModel>,
        override val questionHasError: Boolean,
        override val descriptionHasError: Boolean,
    ) : ValidationFailMotive(), ErrorWithHighlights

    data class CharLimitExceeded(
        override val answers: List<InputAnswerUiModel>,
        override val questionHasError: Boolean,
        override val descriptionHasError: Boolean,
    ) : ValidationFailMotive(), ErrorWithHighlights
}
