/*
 * Shows the first profile settings screen: an info entry with the user's full name and a contact
 * info entry, each opening its screen in ProfileSettingsActivity. It shares the activity's
 * ProfileSettingsViewModel and copies each Info state into a Compose state. It loads the profile
 * info whenever it starts.
 */
package com.vallelix.feature.settings.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.settings.SettingsEntries
import com.vallelix.feature.settings.SettingsEntry
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The signed-in user's profile settings: their name, and the info and contact info screens. */
@AndroidEntryPoint(Fragment::class)
class ProfileSettingsFragment : Hilt_ProfileSettingsFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The same view model the activity and the other screens use, made with the same injected
     * factory.
     */
    private val viewModel: ProfileSettingsViewModel by activityViewModels { viewModelFactory }
    private val info = mutableStateOf<ProfileSettingsUiState.Info?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // The info entry shows no name until the first Info arrives. Both entries cast
                    // the activity to ProfileSettingsActivity, so this fragment needs that host.
                    SettingsEntries(
                        listOf(
                            SettingsEntry(getString(R.string.PROFILE_SETTINGS_INFO), info.value?.fullName) {
                                (requireActivity() as ProfileSettingsActivity).open(ProfileInfoFragment())
                            },
                            SettingsEntry(getString(R.string.PROFILE_SETTINGS_CONTACT_INFO)) {
                                // Without an active network eid, the tap does nothing.
                                val networkEid = viewModel.networkEid() ?: return@SettingsEntry
                                (requireActivity() as ProfileSettingsActivity).open(ProfileContactInfoFragment.getInstance(networkEid))
                            },
                        ),
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.observeUiState(viewLifecycleOwner) { state -> (state as? ProfileSettingsUiState.Info)?.let { info.value = it } }
    }

    override fun onStart() {
        super.onStart()
        // When the user comes back from the contact screen, this start switches the shared view
        // model back to info mode, so the Info state this screen reads is posted again.
        viewModel.loadProfileInfo()
    }
}
