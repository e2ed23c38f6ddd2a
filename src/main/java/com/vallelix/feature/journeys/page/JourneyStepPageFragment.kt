/*
 * Renders one journey step as a scrolling column: its title, its body as plain text, then a
 * completion control. The step is found by the eid in its arguments inside the activity-scoped
 * journey, and the lookup runs on every emission, so the page redraws when the journey changes. A
 * step with a question embeds QuizFragment for the journey and step. Otherwise a completed step
 * shows a done label, and an open step shows a button that calls completeStep on the shared view
 * model.
 */
package com.vallelix.feature.journeys.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.compose.AndroidFragment
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.quiz.QuizFragment
import com.vallelix.ui.compose.theme.VallelixTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** One step of the journey: its text, and completing it (a question step is done by answering it). */
@AndroidEntryPoint(Fragment::class)
class JourneyStepPageFragment : Hilt_JourneyStepPageFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val viewModel: JourneyDetailViewModel by activityViewModels()

    companion object {
        private const val ARG_STEP_EID = "stepEid"

        // Builds the bundle that the pager hands to AndroidFragment; the step eid is its only
        // entry.
        fun arguments(stepEid: String) = bundleOf(ARG_STEP_EID to stepEid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Read once when the view is created. If the bundle lacks it the value is null, and no
            // step matches.
            val stepEid = requireArguments().getString(ARG_STEP_EID)
            setContent {
                VallelixTheme {
                    // A journey that is not loaded, or an eid not among its steps, leaves the page
                    // empty.
                    val step = viewModel.journey.collectAsState().value?.steps?.find { it.eid == stepEid } ?: return@VallelixTheme
                    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                        Text(step.title, style = VallelixTheme.typography.textLgSemibold, color = VallelixTheme.colorScheme.textPrimary)
                        step.body?.let {
                            // The body is HTML. It is flattened to plain text with compact
                            // paragraph spacing and then trimmed, so links and styling are not
                            // kept.
                            Text(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim(), Modifier.padding(vertical = 16.dp))
                        }
                        when {
                            // The question check comes first, so a question step always shows the
                            // quiz, whether or not it is completed. The quiz appears only once the
                            // journey's own eid is known.
                            step.question != null -> viewModel.journey.value?.eid?.let { journeyEid ->
                                AndroidFragment<QuizFragment>(arguments = QuizFragment.arguments(journeyEid, step.eid))
                            }
                            step.isCompleted -> Text(stringResource(R.string.JOURNEY_STEP_DONE), color = VallelixTheme.colorScheme.textTertiary)
                            else -> Button(onClick = { viewModel.completeStep(step.eid) }) { Text(stringResource(R.string.JOURNEY_COMPLETE_STEP)) }
                        }
                    }
                }
            }
        }
}
