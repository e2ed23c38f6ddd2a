/*
 * Shows a journey's steps one at a time, starting from the index passed to newInstance, with a
 * step counter and previous and next buttons. The steps come from the activity-scoped
 * JourneyDetailViewModel, which this pager shares with the step pages it embeds. The current index
 * is kept in saveable Compose state. Each step's content is its own JourneyStepPageFragment, keyed
 * by the step's eid so that moving to another step replaces it.
 */
package com.vallelix.feature.journeys.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.compose.AndroidFragment
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.usecase.kvi.AnalyticsWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The journey's steps one page at a time ([JourneyStepPageFragment]), from the one opened, with previous and next. */
@AndroidEntryPoint(Fragment::class)
class JourneyPagerFragment : Hilt_JourneyPagerFragment() {

    @Inject
    lateinit var analytics: AnalyticsWrapper

    /**
     * Scoped to the activity, so this pager and every step page it embeds read the same journey.
     */
    private val viewModel: JourneyDetailViewModel by activityViewModels()

    companion object {
        private const val ARG_POSITION = "position"

        // The starting index is the only argument, and it is read once to seed the position state.
        fun newInstance(position: Int) = JourneyPagerFragment().apply { arguments = bundleOf(ARG_POSITION to position) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val steps = viewModel.journey.collectAsState().value?.steps.orEmpty()
                    // Seeded from the argument, and kept across configuration changes and process
                    // recreation by rememberSaveable. Button presses change this state, not the
                    // argument.
                    var position by rememberSaveable { mutableIntStateOf(requireArguments().getInt(ARG_POSITION)) }
                    // Nothing is drawn when the journey has not loaded yet or when the position is
                    // past the last step. For example, position 5 with 3 steps leaves the view
                    // empty unless the list grows.
                    val step = steps.getOrNull(position) ?: return@VallelixTheme
                    Column(Modifier.fillMaxSize()) {
                        // The counter is one-based: index 0 of 4 steps is formatted as 1 and 4.
                        Text(
                            stringResource(R.string.JOURNEY_STEP_POSITION, position + 1, steps.size),
                            style = VallelixTheme.typography.textXsRegular,
                            modifier = Modifier.padding(16.dp),
                        )
                        // AndroidFragment uses its arguments only when it first creates the
                        // fragment. Keying by the step's eid makes Compose drop the embedded
                        // fragment and create a new one for the new step whenever the position
                        // changes.
                        key(step.eid) {
                            AndroidFragment<JourneyStepPageFragment>(Modifier.weight(1f), arguments = JourneyStepPageFragment.arguments(step.eid))
                        }
                        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                            // Previous is disabled on the first step and next on the last, which
                            // keeps position within 0..lastIndex while the step count holds. With
                            // 3 steps, next is enabled only at 0 and 1.
                            TextButton(onClick = { position-- }, enabled = position > 0) { Text(stringResource(R.string.JOURNEY_PREVIOUS_STEP)) }
                            TextButton(onClick = { position++ }, enabled = position < steps.lastIndex) { Text(stringResource(R.string.JOURNEY_NEXT_STEP)) }
                        }
                    }
                }
            }
        }
}
