/*
 * Holds the immutable quiz screen state: the loaded question, its choices mapped for display, the
 * submitted answer, a loading flag, and one-shot submission and error values.
 */
package com.vallelix.feature.quiz

import com.vallelix.module.data.model.domain.QuestionModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class QuizState(
    val quiz: QuestionModel?,
    val submittedAnswer: ChoiceUiModel?,
    val choices: List<ChoiceUiModel>,
    val isLoading: Boolean,
    val onAnswerSubmitted: OneShot<Boolean>,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
