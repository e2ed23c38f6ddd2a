/*
 * Draws the diagnostics view model's checks as rows, each showing running, passed or failed, and
 * starts the checks when its view is created. The view model keeps results across configuration
 * changes, so the checks only run again when there is no saved state or no result is held.
 */
package com.vallelix.feature.settings.notification.diagnostics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.settings.notification.TitleListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Runs the notification diagnostics and shows each check's result. */
@AndroidEntryPoint(Fragment::class)
class NotificationsDiagnosticsFragment : Hilt_NotificationsDiagnosticsFragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Scoped to the fragment, so the view model and its checks survive a rotation.
     */
    private val viewModel: NotificationsDiagnosticsViewModel by viewModels { viewModelsFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // Starts as an empty list, so nothing is drawn before the first run posts its
                    // checks.
                    val checks by viewModel.checks.observeAsState(emptyList())
                    Column {
                        // A null result shows the running text. The whole list is replaced when
                        // the checks finish.
                        checks.forEach { check ->
                            ListItem(
                                headlineContent = { Text(stringResource(check.title)) },
                                trailingContent = {
                                    Text(
                                        stringResource(
                                            when (check.passed) {
                                                true -> R.string.NOTIFICATION_DIAGNOSTICS_OK
                                                false -> R.string.NOTIFICATION_DIAGNOSTICS_FAILED
                                                null -> R.string.NOTIFICATION_DIAGNOSTICS_RUNNING
                                            },
                                        ),
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TitleListener)?.updateTitle(getString(R.string.NOTIFICATION_DIAGNOSTICS_TITLE))
        // A new fragment always runs the checks. After recreation they run again only if the view
        // model holds none, for example when it was created anew after the process was killed.
        if (savedInstanceState == null || viewModel.checks.value.isNullOrEmpty()) viewModel.runDiagnostics()
    }
}
