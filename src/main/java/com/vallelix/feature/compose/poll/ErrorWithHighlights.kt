/*
 * Declares the per-field error flags a validation failure carries, so each input can be
 * highlighted separately.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.ui.models.InputAnswerUiModel

/** A validation failure that marks the fields at fault: the answers (hasError), the question, the description. */
interface ErrorWithHighlights {
    val answers: List<InputAnswerUiModel>
    val questionHasError: Boolean
    val descriptionHasError: Boolean
}
