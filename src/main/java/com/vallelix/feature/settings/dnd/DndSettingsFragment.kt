/*
 * Shows two switches, do-not-disturb now and its daily schedule with start and end times, for the
 * setting DndViewModel holds. onViewCreated sets the title when the activity is a TitleListener,
 * copies the view model's state into the dnd holder and asks for the setting; the Compose content
 * redraws from dnd. A switch change goes to the view model, and the switch moves only when the
 * view model reports the setting back.
 */
package com.vallelix.feature.settings.dnd

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.settings.notification.TitleListener
import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.ui.state.banners.BannerUiState
import dagger.hilt.android.AndroidEntryPoint
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Do-not-disturb of the signed-in user in a network: on or off now, and the daily quiet hours on or off. */
@AndroidEntryPoint(Fragment::class)
class DndSettingsFragment : Hilt_DndSettingsFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The setting is the more menu's do-not-disturb (a Hilt view model, not one of [viewModelFactory]'s). */
    private val viewModel: DndViewModel by viewModels()
    /**
     * Null until the view model reports a setting; while null the content draws nothing.
     */
    private val dnd = mutableStateOf<DndResponse?>(null)

    companion object {
        fun newInstance(networkEid: String) = DndSettingsFragment().apply { arguments = bundleOf("NETWORK_EID" to networkEid) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val dnd = dnd.value ?: return@MaterialTheme
                    // Follows the device clock: 22:30 shows as "22:30" with a 24-hour clock and as
                    // "10:30 PM" in English otherwise.
                    val time = DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a")
                    Column {
                        Choice(getString(R.string.DND_TITLE), getString(R.string.DND_DESCRIPTION), dnd.dndEnabled) {
                            // toggleable passes the new value, the opposite of the shown one; the
                            // device's clock format goes along.
                            viewModel.setDndStatus(it, DateFormat.is24HourFormat(context))
                        }
                        Choice(
                            getString(R.string.DND_SCHEDULE),
                            getString(R.string.DND_SCHEDULE_WINDOW, dnd.start.format(time), dnd.end.format(time)),
                            dnd.scheduleEnabled,
                            viewModel::setDndSchedule,
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TitleListener)?.updateTitle(getString(R.string.DND_TITLE))
        // Only a DndUiState with a non-null dnd is taken; the starting DndUiState(null) and other
        // BannerUiState kinds leave the shown setting as it is.
        viewModel.observeUiState(viewLifecycleOwner) { state -> (state as? BannerUiState.DndUiState)?.dnd?.let { dnd.value = it } }
        // Runs on each view creation: a setting the view model already knows is sent again, else
        // it is read from the server.
        viewModel.requestLocalDnd()
    }

    /**
     * The Switch has no handler of its own; the whole row is toggleable, so a tap anywhere on it,
     * the switch included, calls onChange.
     */
    @androidx.compose.runtime.Composable
    private fun Choice(title: String, description: String, checked: Boolean, onChange: (Boolean) -> Unit) = ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(description) },
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
        modifier = Modifier.toggleable(value = checked, onValueChange = onChange),
    )
}
