/*
 * Turns quiz screen calls into QuizAction values posted to the CoViewModel base class. It builds
 * each new QuizState by folding a QuizResult into the previous one through stateReducer, starting
 * from getDefaultState, and maps domain choices to ChoiceUiModel with QuestionMappers.
 */
package com.vallelix.feature.quiz

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class QuizViewModel @Inject constructor(
    private val quizMappers: QuestionMappers,
    interactor: QuizInteractor
) : CoViewModel<QuizAction, QuizResult, QuizState>(interactor) {

    fun subscribeToData(eid: String) {
        postAction(QuizAction.SubscribeToData(eid))
    }

    fun fetchQuiz(journeyEid: String, stepEid: String) {
        postAction(QuizAction.FetchQuiz(journeyEid, stepEid))
    }

    fun submitAnswer(journeyEid: String, stepEid: String, choiceEid: String) {
        postAction(QuizAction.SubmitAnswer(journeyEid, stepEid, choiceEid))
    }

    override fun getDefaultState(): QuizState = QuizState(
        quiz = null,
        submittedAnswer = null,
        choices = emptyList(),
        isLoading = false,
        onAnswerSubmitted = OneShot.empty(),
        error = OneShot.empty()
    )

    /**
     * For QuizLoaded, the submitted choice and every listed choice are each mapped together with
     * the quiz's correct choice. A null quiz gives a null submittedAnswer and an empty choices
     * list. The other results each replace one field and copy the rest, so a loaded quiz stays in
     * place through later loading or error results.
     */
    override fun stateReducer(): (QuizState, QuizResult) -> QuizState = { previousState, next ->
        when (next) {
            is QuizResult.QuizLoaded -> previousState.copy(
                quiz = next.quiz,
                submittedAnswer = next.quiz?.let { quiz ->
                    quiz.submittedChoice?.let { choice ->
                        quizMappers.toUiModel(choice, quiz.correctChoice)
                    }
                },
                choices = next.quiz?.choices?.map { choice ->
                    quizMappers.toUiModel(choice, next.quiz.correctChoice)
                } ?: emptyList()
            )
            is QuizResult.IsLoading -> previousState.copy(isLoading = next.isLoading)
            is QuizResult.AnswerSubmitted -> previousState.copy(onAnswerSubmitted = OneShot(next.hasCompleted))
            is QuizResult.Error -> previousState.copy(error = OneShot(next.throwable))
        }
    }
}
