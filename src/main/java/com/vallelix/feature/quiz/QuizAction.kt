/*
 * The requests the quiz screen sends to QuizInteractor: follow the stored question of a step,
 * refresh the step's journey, or answer with one choice.
 */
package com.vallelix.feature.quiz

sealed class QuizAction {
    /** Follows the stored question of the step [eid]. */
    data class SubscribeToData(val eid: String) : QuizAction()
    data class FetchQuiz(val journeyEid: String, val stepEid: String) : QuizAction()
    data class SubmitAnswer(val journeyEid: String, val stepEid: String, val choiceEid: String) : QuizAction()
}
