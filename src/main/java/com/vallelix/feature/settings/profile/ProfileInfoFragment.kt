/*
 * Shows the profile's name, job title and pronouns as settings entries in Compose, from the Info
 * states of the activity's shared ProfileSettingsViewModel. Each time the screen starts, it asks
 * that view model to load the profile info. The observer copies each Info into a Compose state,
 * and the content redraws from it. The pronouns entry appears only when the active network has
 * pronouns enabled, and tapping it opens PronounSelectionActivity.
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
import com.vallelix.feature.settings.SettingsEntries
import com.vallelix.feature.settings.SettingsEntry
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionActivity
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The profile's name and job title, and its pronouns where the active network has them (tapped to pick others). */
@AndroidEntryPoint(Fragment::class)
class ProfileInfoFragment : Hilt_ProfileInfoFragment() {

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    /**
     * Gets the activity's view model through the activity's default factory, which
     * ProfileSettingsActivity sets to the injected one.
     */
    private val viewModel: ProfileSettingsViewModel by activityViewModels()
    private val info = mutableStateOf<ProfileSettingsUiState.Info?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // Nothing is drawn until the first Info arrives.
                    val info = info.value ?: return@MaterialTheme
                    val pronounsEnabled = networkRepositoryCo.getActiveNetwork()?.pronounsEnabled == true
                    // takeIf yields null when pronouns are off, and listOfNotNull then drops that
                    // entry. A missing job title shows as empty text, and missing pronouns show as
                    // the none text.
                    SettingsEntries(
                        listOfNotNull(
                            SettingsEntry(getString(R.string.PROFILE_SETTINGS_NAME), info.fullName),
                            SettingsEntry(getString(R.string.PROFILE_SETTINGS_JOB_TITLE), info.jobTitle.orEmpty()),
                            SettingsEntry(
                                getString(R.string.PROFILE_SETTINGS_PRONOUNS),
                                info.pronouns ?: getString(R.string.PROFILE_SETTINGS_PRONOUNS_NONE),
                            ) {
                                startActivity(PronounSelectionActivity.getStartIntent(requireContext()))
                            }.takeIf { pronounsEnabled },
                        ),
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // States of other kinds, such as ContactInfo, are ignored.
        viewModel.observeUiState(viewLifecycleOwner) { state -> (state as? ProfileSettingsUiState.Info)?.let { info.value = it } }
    }

    override fun onStart() {
        super.onStart()
        // Loading on every start also re-reads the profile after returning from pronoun selection,
        // and puts the shared view model back into info mode.
        viewModel.loadProfileInfo()
    }
}
