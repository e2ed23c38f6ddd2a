/*
 * The outcomes QuizInteractor emits: the stored question (null when there is none), the loading
 * flag, the result of an answer, or a failure.
 */
package com.vallelix.feature.quiz

import com.vallelix.module.data.model.domain.QuestionModel

sealed class QuizResult {
    data class QuizLoaded(val quiz: QuestionModel?) : QuizResult()
    data class IsLoading(val isLoading: Boolean) : QuizResult()
    /** The answer was taken; [hasCompleted] tells whether it finished the journey. */
    data class AnswerSubmitted(val hasCompleted: Boolean) : QuizResult()
    data class Error(val throwable: Throwable) : QuizResult()
}
