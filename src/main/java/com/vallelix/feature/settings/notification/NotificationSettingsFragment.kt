/*
 * One fragment class serves both the overview and a per-type list; the screen and type that
 * newInstance stores in its arguments decide which. On every start it sets the host's title and
 * sends Subscribe to the view model, whose state the Compose content draws row by row. Taps become
 * actions sent to the view model or navigation calls on the host activity. Errors in the state are
 * shown once through ErrorHandler and then cleared.
 */
package com.vallelix.feature.settings.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.notification.NotificationSettingUiModel.NotificationItemUiModel
import com.vallelix.feature.settings.notification.NotificationSettingUiModel.NotificationSectionUiModel
import com.vallelix.feature.settings.notification.NotificationSettingUiModel.PrivacyLevelUiModel
import com.vallelix.usecase.model.notification.NotificationSettings.PrivacyLevel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** A screen of the notification settings ([SettingsScreen]): the overview, or the kinds of one [SettingsType]. */
@AndroidEntryPoint(Fragment::class)
class NotificationSettingsFragment : Hilt_NotificationSettingsFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is built by the injected factory and scoped to this fragment.
     */
    private val viewModel: NotificationSettingsViewModel by viewModels { viewModelFactory }
    /**
     * These properties are read from the arguments on each access. newInstance always stores a
     * network eid and a screen, so the non-null assertions hold for fragments made there.
     */
    private val networkEid get() = requireArguments().getString(ARG_NETWORK_EID)!!
    private val screen get() = SettingsScreen.valueOf(requireArguments().getString(ARG_SCREEN)!!)
    /**
     * A missing type reads back as null, which the title and the view model treat as the overview.
     */
    private val type get() = requireArguments().getString(ARG_TYPE)?.let(SettingsType::valueOf)

    companion object {
        private const val ARG_NETWORK_EID = "NETWORK_EID"
        private const val ARG_SCREEN = "SCREEN"
        private const val ARG_TYPE = "TYPE"

        // The enums are stored by their names and read back with valueOf.
        fun newInstance(networkEid: String, screen: SettingsScreen, type: SettingsType?) = NotificationSettingsFragment().apply {
            arguments = bundleOf(ARG_NETWORK_EID to networkEid, ARG_SCREEN to screen.name, ARG_TYPE to type?.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val state by viewModel.state.observeAsState()
                    // Nothing is drawn until the view model posts its first state.
                    Column { state?.rows?.forEach { Row(it) } }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Errors are handled here, outside composition, so each one is raised only once.
        // onErrorShown posts a new state with error null, and this observer then sees it and does
        // nothing.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            state.error?.let {
                ErrorHandler.handleError(activity, it)
                viewModel.onErrorShown()
            }
        }
    }

    /**
     * Hosts that do not implement TitleListener are skipped. The title follows the type, and the
     * overview gets the general notifications title.
     */
    override fun onStart() {
        super.onStart()
        (activity as? TitleListener)?.updateTitle(
            getString(
                when (type) {
                    SettingsType.PUSH -> R.string.NOTIFICATION_SETTINGS_PUSH
                    SettingsType.EMAIL -> R.string.NOTIFICATION_SETTINGS_EMAIL
                    null -> R.string.NOTIFICATIONS
                },
            ),
        )
        // Subscribing in onStart reloads the settings each time the screen becomes visible, for
        // example after returning from a per-type screen. The overview counts therefore reflect
        // changes made there.
        viewModel.process(NotificationSettingsAction.Subscribe(screen, networkEid, type))
    }

    @androidx.compose.runtime.Composable
    private fun Row(row: NotificationSettingUiModel) {
        // This is a hard cast: the host activity must implement OpenFragmentListener, or composing
        // a row throws.
        val listener = activity as OpenFragmentListener
        when (row) {
            is NotificationSectionUiModel -> ListItem(
                headlineContent = { Text(row.title) },
                supportingContent = { Text(row.subTitle) },
                modifier = Modifier.clickable {
                    when (row.type) {
                        // Push and e-mail open this fragment again on the types screen. The other
                        // sections go to screens of their own.
                        NotificationSection.PUSH -> listener.openFragment(SettingsScreen.NOTIFICATION_TYPES, SettingsType.PUSH)
                        NotificationSection.EMAIL -> listener.openFragment(SettingsScreen.NOTIFICATION_TYPES, SettingsType.EMAIL)
                        NotificationSection.DND -> listener.openDnd()
                        NotificationSection.GROUPS -> listener.openGroupNotifications()
                        NotificationSection.DIAGNOSTICS -> listener.openNotificationDiagnostics()
                    }
                },
            )
            is PrivacyLevelUiModel -> ListItem(
                headlineContent = { Text(row.title) },
                supportingContent = { Text(row.levelText) },
                modifier = Modifier.clickable { pickPrivacyLevel(row.level) },
            )
            is NotificationItemUiModel -> ListItem(
                headlineContent = { Text(row.text) },
                trailingContent = { Switch(checked = row.enabled, onCheckedChange = null) },
                modifier = Modifier.toggleable(value = row.enabled) {
                    // With no type in the arguments, the change is treated as push, matching the
                    // list the view model builds in that case.
                    viewModel.process(NotificationSettingsAction.ChangeSetting(row.item, type ?: SettingsType.PUSH, networkEid, it))
                },
            )
        }
    }

    /**
     * Lists every level in enum order using the view model's text, pre-selects the current level
     * by ordinal, and sends the chosen level by index. This relies on the labels and
     * PrivacyLevel.entries being in the same order.
     */
    private fun pickPrivacyLevel(current: PrivacyLevel) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.NOTIFICATION_SETTINGS_PRIVACY)
            .setSingleChoiceItems(PrivacyLevel.entries.map(viewModel::levelText).toTypedArray(), current.ordinal) { dialog, which ->
                viewModel.process(NotificationSettingsAction.ChangePrivacyLevel(PrivacyLevel.entries[which]))
                // The dialog closes as soon as a level is picked; it has no confirm button.
                dialog.dismiss()
            }
            .show()
    }
}
