/*
 * Shows the default event reminder switches and an error line, drawn from the view model's state
 * LiveData, which the view model fills once load() runs. Each row is one of
 * DefaultEventReminderSettingsViewModel.OPTIONS; a tap calls toggle with that option's minutes and
 * the view model saves the change. EventReminderOptions is also used by the per-event reminder
 * dialog.
 */
package com.vallelix.feature.settings.eventreminders.defaulteventreminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.legaldocuments.errorCode
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The reminders new events get by default, each time before the event switched on or off. */
@AndroidEntryPoint(Fragment::class)
class DefaultEventReminderSettingsFragment : Hilt_DefaultEventReminderSettingsFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Both view models come from the injected factory; the bridge one is shared with the activity.
     */
    private val viewModel: DefaultEventReminderSettingsViewModel by viewModels { viewModelsFactory }
    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels { viewModelsFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val state by viewModel.state.observeAsState()
                    Column {
                        // The error line stays above the options until the view model clears it;
                        // with no selection loaded, no options are drawn.
                        state?.error?.let { Text(getString(R.string.EVENT_REMINDERS_NOT_SAVED, errorCode(it))) }
                        state?.selected?.let { EventReminderOptions(it, viewModel::toggle) }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.eventRemindersScreen,
            ActivityConfiguration(getString(R.string.SETTINGS_EVENT_REMINDERS_TITLE), 4.0f, FabState.NONE, true),
        )
        // load only on first creation: after recreation the view model is still collecting, and a
        // second load would start a second collector of the same flow.
        if (savedInstanceState == null) viewModel.load()
    }
}

/** The times a reminder can be set for, each with its switch; [selected] are on, a tap toggles one. */
@Composable
fun EventReminderOptions(selected: Set<Int>, onToggle: (Int) -> Unit) {
    DefaultEventReminderSettingsViewModel.OPTIONS.forEach { minutes ->
        ListItem(
            headlineContent = { Text(stringResource(label(minutes))) },
            trailingContent = { Switch(checked = minutes in selected, onCheckedChange = null) },
            modifier = Modifier.toggleable(value = minutes in selected) { onToggle(minutes) },
        )
    }
}

/**
 * Maps the minutes in OPTIONS to their label: 15, 60 and 1440 have their own, and any other
 * number, 10080 included, gets the one-week label.
 */
private fun label(minutes: Int) = when (minutes) {
    15 -> R.string.EVENT_REMINDER_15_MINUTES
    60 -> R.string.EVENT_REMINDER_1_HOUR
    24 * 60 -> R.string.EVENT_REMINDER_1_DAY
    else -> R.string.EVENT_REMINDER_1_WEEK
}
