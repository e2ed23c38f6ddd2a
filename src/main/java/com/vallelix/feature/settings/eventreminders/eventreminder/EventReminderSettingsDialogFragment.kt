package com.vallelix.feature.settings.eventreminders.eventreminder

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.legaldocuments.errorCode
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * Sets the user's reminders for one event (opened from its detail screen); once the server has
 * kept them the dialog closes and tells its host ([Listener]).
 */
@AndroidEntryPoint(DialogFragment::class)
class EventReminderSettingsDialogFragment : Hilt_EventReminderSettingsDialogFragment() {

    /** The host that shows that the reminders were saved. */
    interface Listener {
        fun onEventRemindersSaved()
    }

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val viewModel: EventReminderSettingsViewModel by viewModels { viewModelsFactory }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (viewModel.state.value == null) viewModel.load(requireArguments().getString(ARG_EVENT_EID)!!)
        viewModel.state.observe(this) {
            if (it.isSaved) {
                (activity as? Listener)?.onEventRemindersSaved()
                dismiss()
            }
        }
        val content = ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val state by viewModel.state.observeAsState()
                    Column {
                        state?.error?.let { Text(getString(R.string.EVENT_REMINDERS_NOT_SAVED, errorCode(it))) }
                        state?.selected?.let { selected ->
                            DefaultEventReminderSettingsViewModel.OPTIONS.forEach { minutes ->
                                ListItem(
                                    headlineContent = { Text(stringResource(label(minutes))) },
                                    trailingContent = { Switch(checked = minutes in selected, onCheckedChange = null) },
                                    modifier = Modifier.toggleable(value = minutes in selected) { viewModel.toggle(minutes) },
                                )
                            }
                        }
                    }
                }
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.SETTINGS_EVENT_REMINDERS_TITLE)
            .setView(content)
            .setPositiveButton(R.string.EVENT_REMINDERS_SAVE, null)
            .setNegativeButton(R.string.ACTION_CANCEL, null)
            .create()
            .apply {
                // Saving keeps the dialog open until the server has answered.
                setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { viewModel.save() } }
            }
    }

    private fun label(minutes: Int) = when (minutes) {
        15 -> R.string.EVENT_REMINDER_15_MINUTES
        60 -> R.string.EVENT_REMINDER_1_HOUR
        24 * 60 -> R.string.EVENT_REMINDER_1_DAY
        else -> R.string.EVENT_REMINDER_1_WEEK
    }

    companion object {
        const val TAG = "EventReminderSettingsDialogFragment"
        private const val ARG_EVENT_EID = "event_eid"

        fun newInstance(eventEid: String) = EventReminderSettingsDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_EVENT_EID, eventEid) }
        }
    }
}
