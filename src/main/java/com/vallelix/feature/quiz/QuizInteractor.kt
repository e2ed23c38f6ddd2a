/*
 * Turns the quiz screen's actions into results by merging one flow per action type. Subscribing
 * follows the stored question of a step and emits it as QuizLoaded. Fetching and answering both
 * run through loading, which surrounds the work with IsLoading true and false and turns a thrown
 * error into Error. Because of flatMapLatest, a newer action of the same type cancels the flow
 * started by the previous one.
 */
package com.vallelix.feature.quiz

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion

/** A journey step's question: read from local storage, fetched with its journey, answered at the server. */
@OptIn(ExperimentalCoroutinesApi::class)
class QuizInteractor @Inject constructor(
    private val journeysRepository: JourneysRepository,
) : CoInteractor<QuizAction, QuizResult> {

    override fun actionProcessor(action: Flow<QuizAction>): Flow<QuizResult> = merge(
        action.filterIsInstance<QuizAction.SubscribeToData>().flatMapLatest { subscribe ->
            journeysRepository.observeQuestion(subscribe.eid).map<_, QuizResult> { QuizResult.QuizLoaded(it) }
        },
        action.filterIsInstance<QuizAction.FetchQuiz>().flatMapLatest { fetch ->
            loading { journeysRepository.fetchJourney(fetch.journeyEid) }
        },
        action.filterIsInstance<QuizAction.SubmitAnswer>().flatMapLatest { submit ->
            loading {
                val journey = journeysRepository.answerQuestion(submit.journeyEid, submit.stepEid, submit.choiceEid)
                // hasCompleted is true only when the journey returned after answering has the
                // status COMPLETED.
                emit(QuizResult.AnswerSubmitted(journey.status == JourneyStatus.COMPLETED))
            }
        },
    )

    /**
     * The result order is IsLoading(true), whatever the block emits, then Error if the block
     * threw, then IsLoading(false). onCompletion comes after catch, so the loading flag is cleared
     * after a success and after a failure.
     */
    private fun loading(block: suspend kotlinx.coroutines.flow.FlowCollector<QuizResult>.() -> Unit): Flow<QuizResult> = flow {
        emit(QuizResult.IsLoading(true))
        block()
    }
        .catch { emit(QuizResult.Error(it)) }
        .onCompletion { emit(QuizResult.IsLoading(false)) }
}
