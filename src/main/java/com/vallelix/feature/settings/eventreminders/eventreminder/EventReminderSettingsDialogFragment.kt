/*
 * Takes the event eid from its arguments, has EventReminderSettingsViewModel load that event's
 * reminders on first creation, draws them with the shared EventReminderOptions rows and an error
 * line, and asks the view model to save on Save. The view model's state LiveData drives both the
 * Compose content and, through an observer, closing the dialog.
 */
package com.vallelix.feature.settings.eventreminders.eventreminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.legaldocuments.errorCode
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.EventReminderOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * The reminders the user sets for one event they attend or may attend, picked as the default reminders are. Saved,
 * the screen that opened it is told through a fragment result ([REQUEST_KEY]) and the dialog closes.
 */
@AndroidEntryPoint(DialogFragment::class)
class EventReminderSettingsDialogFragment : Hilt_EventReminderSettingsDialogFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val viewModel: EventReminderSettingsViewModel by viewModels()

    /**
     * Throws when the dialog was not made by newInstance, as only that sets ARG_EVENT_EID.
     */
    private val eventEid: String get() = requireArguments().getString(ARG_EVENT_EID)!!

    companion object {
        const val TAG = "EventReminderSettingsDialogFragment"
        /**
         * The result carries Bundle.EMPTY; the key alone signals that reminders were saved.
         */
        const val REQUEST_KEY = "eventRemindersSaved"
        private const val ARG_EVENT_EID = "eventEid"

        fun newInstance(eventEid: String) =
            EventReminderSettingsDialogFragment().apply { arguments = bundleOf(ARG_EVENT_EID to eventEid) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val state by viewModel.state.observeAsState()
                    Column(Modifier.padding(vertical = 16.dp)) {
                        Text(
                            stringResource(R.string.SETTINGS_EVENT_REMINDERS_TITLE),
                            Modifier.padding(horizontal = 16.dp),
                            style = MaterialTheme.typography.titleLarge,
                        )
                        // A failure line from the view model's error; the options stay below it
                        // once loaded.
                        state?.error?.let { Text(getString(R.string.EVENT_REMINDERS_NOT_SAVED, errorCode(it))) }
                        state?.selected?.let { EventReminderOptions(it, viewModel::toggle) }
                        TextButton(
                            onClick = { viewModel.save(eventEid) },
                            modifier = Modifier.align(Alignment.End),
                            enabled = state?.selected != null,
                        ) { Text(stringResource(R.string.SAVE_BUTTON)) }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation; after recreation the retained view model keeps its state.
        if (savedInstanceState == null) viewModel.load(eventEid)
        viewModel.state.observe(viewLifecycleOwner) {
            // Every emission is checked, and LiveData hands a new observer the current value, so a
            // state already saved when the view is observed closes the dialog at once.
            if (it.isSaved) {
                // Sent before dismiss, while the dialog is still attached to its fragment manager.
                setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
                dismiss()
            }
        }
    }
}
