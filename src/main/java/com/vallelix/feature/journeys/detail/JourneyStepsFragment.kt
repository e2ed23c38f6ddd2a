/*
 * Shows a journey's description, progress and a row for each step, each marked done or to do. The
 * data comes from the activity's shared [JourneyDetailViewModel], so it refreshes whenever that
 * journey changes. Tapping a step replaces this fragment with the pager at that step's index and
 * puts this list on the back stack.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.vallelix.feature.journeys.list.JourneyProgress
import com.vallelix.feature.journeys.page.JourneyPagerFragment
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.usecase.kvi.AnalyticsWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The journey's overview: its progress and its steps, done or not; a step opens in the pager. */
@AndroidEntryPoint(Fragment::class)
class JourneyStepsFragment : Hilt_JourneyStepsFragment() {

    @Inject
    lateinit var analytics: AnalyticsWrapper

    /**
     * Scoped to the activity, so this fragment and the pager see the same journey and actions.
     */
    private val viewModel: JourneyDetailViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val journey by viewModel.journey.collectAsState()
                    // Nothing is drawn until the first journey value arrives.
                    journey?.let { journey ->
                        LazyColumn(Modifier.fillMaxSize()) {
                            item {
                                Column(Modifier.padding(16.dp)) {
                                    journey.description?.let { Text(it, style = VallelixTheme.typography.textSmRegular) }
                                    JourneyProgress(journey)
                                }
                                HorizontalDivider()
                            }
                            // Keys use the step eid, but the pager is opened by position in
                            // journey.steps.
                            itemsIndexed(journey.steps, key = { _, step -> step.eid }) { index, step ->
                                Row(Modifier.fillMaxWidth().clickable { openStep(index) }.padding(16.dp)) {
                                    Column {
                                        Text(step.title, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
                                        Text(
                                            stringResource(if (step.isCompleted) R.string.JOURNEY_STEP_DONE else R.string.JOURNEY_STEP_TO_DO),
                                            style = VallelixTheme.typography.textXsRegular,
                                            color = VallelixTheme.colorScheme.textTertiary,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    private fun openStep(index: Int) {
        // The activity's manager owns the container. addToBackStack makes back return to this list
        // instead of leaving the activity.
        parentFragmentManager.commit {
            replace(R.id.journeyDetailContainer, JourneyPagerFragment.newInstance(index))
            addToBackStack(null)
        }
    }
}
