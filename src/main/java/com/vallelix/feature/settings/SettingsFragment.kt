/*
 * Lists the main settings and opens each one on tap: profile, privacy, language and media as
 * activities, event reminders and legal documents as fragments in this one's place. The rows are
 * built in entries() when the Compose view is composed; the notification and legal rows depend on
 * the active network, looked up from the stored network eid, and are left out when it cannot be
 * found. onViewCreated only reports this screen and its title to the activity through the shared
 * bridge view model.
 */
package com.vallelix.feature.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsFragment
import com.vallelix.feature.settings.language.LanguageSettingsActivity
import com.vallelix.feature.settings.media.MediaSettingsActivity
import com.vallelix.feature.settings.notification.NotificationSettingsActivity
import com.vallelix.feature.settings.privacy.PrivacySettingsActivity
import com.vallelix.feature.settings.profile.ProfileSettingsActivity
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The settings of the signed-in user in the active network: their profile, notifications, event reminders, privacy, the app's language, media, and the network's legal documents. */
@AndroidEntryPoint(Fragment::class)
class SettingsFragment : Hilt_SettingsFragment() {

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var getNetworkUseCase: GetNetworkUseCase

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        settingsEntriesView(::entries)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.settingsScreen,
            ActivityConfiguration(getString(R.string.SETTINGS_TITLE), 4.0f, FabState.NONE, true),
        )
    }

    private fun entries(): List<SettingsEntry> {
        // Null when no network eid is stored or getNetwork finds none; listOfNotNull then drops
        // both rows that need the network.
        val network = sharedStorageUtils.networkEid?.let(getNetworkUseCase::getNetwork)
        return listOfNotNull(
            SettingsEntry(getString(R.string.PROFILE_SETTINGS_TITLE)) {
                startActivity(ProfileSettingsActivity.getStartIntent(requireContext()))
            },
            network?.let {
                SettingsEntry(getString(R.string.NOTIFICATIONS)) {
                    // The network eid is the one captured when the list was built, not read again
                    // on tap.
                    startActivity(NotificationSettingsActivity.newIntent(requireContext(), it.eid))
                }
            },
            SettingsEntry(getString(R.string.SETTINGS_EVENT_REMINDERS_TITLE)) { open(DefaultEventReminderSettingsFragment()) },
            SettingsEntry(getString(R.string.SETTINGS_PRIVACY_TITLE)) {
                startActivity(PrivacySettingsActivity.getStartIntent(requireContext()))
            },
            SettingsEntry(getString(R.string.SETTINGS_LANGUAGE_TITLE)) {
                startActivity(LanguageSettingsActivity.getStartIntent(requireContext()))
            },
            SettingsEntry(getString(R.string.SETTINGS_MEDIA_TITLE)) {
                startActivity(MediaSettingsActivity.getStartIntent(requireContext()))
            },
            network?.takeIf { it.hasLegalDocuments() }?.let {
                SettingsEntry(getString(R.string.SETTINGS_LEGAL_DOCUMENTS_TITLE)) { open(SettingsLegalFragment()) }
            },
        )
    }

    /**
     * replace uses this fragment's own id, the container it was added to, so the new screen takes
     * this one's place; addToBackStack(null) lets Back return to the list.
     */
    private fun open(fragment: Fragment) = parentFragmentManager.commit {
        replace(id, fragment)
        addToBackStack(null)
    }
}
