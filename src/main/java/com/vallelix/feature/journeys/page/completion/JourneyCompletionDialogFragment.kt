/*
 * Builds an alert that names the finished journey from the shared JourneyDetailViewModel. Its
 * button logs the completion event and then closes the hosting activity.
 */
package com.vallelix.feature.journeys.page.completion

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.kvi.Events
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Tells the user that the journey is complete; its button closes the journey. */
@AndroidEntryPoint(DialogFragment::class)
class JourneyCompletionDialogFragment : Hilt_JourneyCompletionDialogFragment() {

    @Inject
    lateinit var analytics: AnalyticsWrapper

    private val viewModel: JourneyDetailViewModel by activityViewModels()

    companion object {
        const val TAG = "JourneyCompletionDialogFragment"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.JOURNEY_COMPLETED_TITLE)
            .setMessage(getString(R.string.JOURNEY_COMPLETED_MESSAGE, viewModel.journey.value?.title.orEmpty()))
            .setPositiveButton(R.string.JOURNEY_COMPLETED_DONE) { _, _ ->
                analytics.logEvent(Event.SimpleEvent(Events.JOURNEYS_COMPLETION), false)
                // This ends the whole hosting activity, not just the dialog; the event is logged
                // before that.
                requireActivity().finish()
            }
            .create()
}
