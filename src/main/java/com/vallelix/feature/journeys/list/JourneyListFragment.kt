/*
 * Lists the user's journeys for one status, taken from the fragment arguments built by
 * [JourneyListFragment.arguments]. Each row shows title, description and [JourneyProgress], and a
 * tap opens [JourneyDetailActivity] for that eid. The list and errors come from a fragment-scoped
 * [JourneyListViewModel], whose saved state carries the status argument. [JourneyProgress] is
 * shared with the steps screen.
 */
package com.vallelix.feature.journeys.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.ui.compose.theme.VallelixTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The user's journeys of one status, each with its progress; a journey opens on its steps. */
@AndroidEntryPoint(Fragment::class)
class JourneyListFragment : Hilt_JourneyListFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so each status tab has its own view model built from its own
     * arguments.
     */
    private val viewModel: JourneyListViewModel by viewModels()

    companion object {
        const val ARG_STATUS = "status"

        // The status travels by enum name. The view model turns it back with valueOf.
        fun arguments(status: JourneyStatus) = bundleOf(ARG_STATUS to status.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                VallelixTheme {
                    val journeys by viewModel.journeys.collectAsState()
                    val error by viewModel.error.collectAsState()
                    // The effect restarts only when the error changes, so recomposing does not
                    // show the same error again.
                    LaunchedEffect(error) { error?.let { ErrorHandler.handleError(activity, it) } }
                    // A null list, meaning the database has not been read yet, shows as empty.
                    JourneyList(journeys.orEmpty()) { startActivity(JourneyDetailActivity.getIntent(requireContext(), it.eid)) }
                }
            }
        }
}

@Composable
private fun JourneyList(journeys: List<JourneysModel>, onClick: (JourneysModel) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Keys use the journey eid, so rows keep their state when the list is reordered.
        items(journeys, key = { it.eid }) { journey ->
            Column(Modifier.fillMaxWidth().clickable { onClick(journey) }.padding(16.dp)) {
                Text(journey.title, style = VallelixTheme.typography.textMdSemibold, color = VallelixTheme.colorScheme.textPrimary)
                journey.description?.let { Text(it, style = VallelixTheme.typography.textSmRegular, color = VallelixTheme.colorScheme.textTertiary) }
                JourneyProgress(journey)
            }
            HorizontalDivider()
        }
    }
}

/** How many of the journey's steps are done, as text and as a bar. */
@Composable
fun JourneyProgress(journey: JourneysModel) {
    // The text takes the completed count and then the total step count.
    Text(
        stringResource(R.string.JOURNEY_STEPS_PROGRESS, journey.numCompletedSteps, journey.steps.size),
        style = VallelixTheme.typography.textXsRegular,
        color = VallelixTheme.colorScheme.textTertiary,
        modifier = Modifier.padding(top = 8.dp),
    )
    LinearProgressIndicator(
        progress = { if (journey.steps.isEmpty()) 0f else journey.numCompletedSteps.toFloat() / journey.steps.size },
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
    )
}
