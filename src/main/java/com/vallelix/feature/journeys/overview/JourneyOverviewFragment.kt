/*
 * Shows active and completed journeys as two tabs. Each tab hosts a [JourneyListFragment] built
 * for that tab's status. The starting tab comes from the status argument, and the selected tab
 * survives configuration changes. When the view is created, the fragment sets the activity's
 * toolbar configuration for the journeys screen and logs an overview event.
 */
package com.vallelix.feature.journeys.overview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.compose.AndroidFragment
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.kvi.Events
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The user's journeys, active and completed, in two tabs; the link's status picks the first one shown. */
@AndroidEntryPoint(Fragment::class)
class JourneyOverviewFragment : Hilt_JourneyOverviewFragment() {

    @Inject
    lateinit var analytics: AnalyticsWrapper

    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()

    companion object {
        const val ARG_STATUS = "status"

        /** The more menu's link to the journeys, showing those of [status] ("active" or "completed") first. */
        fun getNavigationUri(status: String?): Uri = Uri.parse("navigate://app.example/journeys").buildUpon()
            .apply { status?.let { appendQueryParameter(ARG_STATUS, it) } }.build()

        fun newInstance(status: String?) = JourneyOverviewFragment().apply { arguments = Bundle().apply { putString(ARG_STATUS, status) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // "completed" in any letter case opens the second tab. Any other value, or none, opens
            // the first.
            val first = if (arguments?.getString(ARG_STATUS).equals("completed", ignoreCase = true)) 1 else 0
            setContent {
                VallelixTheme {
                    // The argument sets only the first value. After that, the saved selection
                    // wins.
                    var selected by rememberSaveable { mutableStateOf(first) }
                    // The list order sets the tab indices. "completed" maps to index 1 above, so
                    // COMPLETED must stay second.
                    val statuses = listOf(JourneyStatus.ACTIVE to R.string.JOURNEYS_ACTIVE, JourneyStatus.COMPLETED to R.string.JOURNEYS_COMPLETED)
                    Column(Modifier.fillMaxSize()) {
                        TabRow(selectedTabIndex = selected) {
                            statuses.forEachIndexed { index, (_, title) ->
                                Tab(selected = index == selected, onClick = { selected = index }, text = { Text(stringResource(title)) })
                            }
                        }
                        val status = statuses[selected].first
                        // Keying on the status builds a new fragment with new arguments when the
                        // tab changes, instead of keeping the old one.
                        key(status) {
                            AndroidFragment<JourneyListFragment>(Modifier.fillMaxSize(), arguments = JourneyListFragment.arguments(status))
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time the view is created, so the activity's title, FAB and other settings
        // match this screen after returning to it.
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.journeysScreen,
            ActivityConfiguration(getString(R.string.JOURNEYS_TITLE), 0f, FabState.NONE, true),
        )
        // Logged on every view creation, including after returning from the back stack.
        analytics.logEvent(Event.SimpleEvent(Events.JOURNEYS_LIST_OVERVIEW), false)
    }
}
