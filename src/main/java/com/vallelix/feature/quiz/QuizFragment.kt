/*
 * Shows one journey step's question as a Compose list of radio rows with a submit button. onCreate
 * starts following the stored question and fetching its journey. The composition then renders
 * QuizViewModel's UI state: the question, its choices, the loading flag, the submitted answer,
 * errors and the submission result. The user's pick lives only in saveable Compose state until it
 * is submitted. Once a submitted answer exists, the radios lock and a correct or wrong message
 * replaces the button. A submission the state marks as done flags completion on the
 * activity-scoped JourneyDetailViewModel.
 */
package com.vallelix.feature.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.kvi.Events
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The question of a journey step: a choice is picked and submitted once; then the right answer shows. */
@AndroidEntryPoint(Fragment::class)
class QuizFragment : Hilt_QuizFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsWrapper

    /**
     * This view model is created through the injected factory rather than the default one.
     */
    private val viewModel: QuizViewModel by viewModels { viewModelsFactory }

    /**
     * Scoped to the activity, so the journey detail screen in the same activity sees the
     * completion flag set below.
     */
    private val journeyViewModel: JourneyDetailViewModel by activityViewModels()

    companion object {
        private const val ARG_JOURNEY_EID = "journeyEid"
        private const val ARG_STEP_EID = "stepEid"

        fun arguments(journeyEid: String, stepEid: String) = bundleOf(ARG_JOURNEY_EID to journeyEid, ARG_STEP_EID to stepEid)
    }

    /**
     * Read from the arguments on every access. Both values must be set through arguments(); if one
     * is missing, the !! throws.
     */
    private val journeyEid get() = requireArguments().getString(ARG_JOURNEY_EID)!!
    private val stepEid get() = requireArguments().getString(ARG_STEP_EID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribe before fetching. The fetch itself yields only loading and error results, so
        // refreshed question data reaches the screen only through this subscription to stored
        // data.
        viewModel.subscribeToData(stepEid)
        viewModel.fetchQuiz(journeyEid, stepEid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val state by viewModel.observeUiState()
                    // rememberSaveable keeps the pick across recreation. It stays null until a row
                    // is tapped, which keeps Submit disabled.
                    var picked by rememberSaveable { mutableStateOf<String?>(null) }
                    // The effect runs again whenever the state changes. error and
                    // onAnswerSubmitted are both read by indexing them with the current state.
                    LaunchedEffect(state) {
                        state.error[state]?.let { ErrorHandler.handleError(activity, it) }
                        if (state.onAnswerSubmitted[state] == true) journeyViewModel.completed.value = true
                    }
                    // Nothing is drawn until a question has loaded.
                    val quiz = state.quiz ?: return@VallelixTheme
                    // Non-null once an answer was submitted. It is a choice model whose isCorrect
                    // decides which message is shown.
                    val answer = state.submittedAnswer
                    Column(Modifier.fillMaxWidth()) {
                        Text(quiz.title, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
                        state.choices.forEach { choice ->
                            Row(
                                Modifier.fillMaxWidth().selectable(picked == choice.eid, enabled = answer == null, role = Role.RadioButton) {
                                    picked = choice.eid
                                    analytics.logEvent(Event.SimpleEvent(Events.JOURNEYS_QUESTION_SELECT_ANSWER), false)
                                }.padding(vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // After answering, the radio shows the submitted choice instead of
                                // the local pick. For example, with B picked but A submitted, A
                                // appears selected.
                                RadioButton(selected = (answer?.eid ?: picked) == choice.eid, onClick = null, enabled = answer == null)
                                Text(choice.text)
                            }
                        }
                        // Three outcomes: not yet answered (Submit button), answered correctly, or
                        // answered wrongly.
                        if (answer == null) {
                            Button(
                                onClick = {
                                    picked?.let { viewModel.submitAnswer(journeyEid, stepEid, it) }
                                    analytics.logEvent(Event.SimpleEvent(Events.JOURNEYS_QUESTION_SUBMIT_ANSWER), false)
                                },
                                enabled = picked != null && !state.isLoading,
                            ) { Text(stringResource(R.string.QUIZ_SUBMIT_ANSWER)) }
                        } else if (answer.isCorrect == true) {
                            Text(stringResource(R.string.QUIZ_ANSWER_CORRECT))
                        } else {
                            // Names the choice marked correct. If no choice is marked, the text is
                            // empty.
                            Text(stringResource(R.string.QUIZ_ANSWER_WRONG, state.choices.find { it.isCorrect == true }?.text.orEmpty()))
                        }
                    }
                }
            }
        }
}
