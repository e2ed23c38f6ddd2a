/*
 * Lists the legal documents of the network whose eid is stored, one row per document the network
 * has, each starting the activity that shows it for that network. entries() runs when the shared
 * settings view composes and reads the network through GetNetworkUseCase; onViewCreated only
 * reports the screen's title to the activity.
 */
package com.vallelix.feature.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.vallelix.feature.legaldocuments.LegalNoticeActivity
import com.vallelix.feature.legaldocuments.PrivacyStatementActivity
import com.vallelix.feature.legaldocuments.TermsOfUseAcceptanceActivity
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The legal documents the active network has: terms of use, privacy statement, legal notice, each to read. */
@AndroidEntryPoint(Fragment::class)
class SettingsLegalFragment : Hilt_SettingsLegalFragment() {

    @Inject
    lateinit var getNetworkUseCase: GetNetworkUseCase

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val fragmentBridgeViewModel: FragmentBridgeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        settingsEntriesView(::entries)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.legalScreen,
            ActivityConfiguration(getString(R.string.SETTINGS_LEGAL_DOCUMENTS_TITLE), 4.0f, FabState.NONE, true),
        )
    }

    private fun entries(): List<SettingsEntry> {
        // No stored network eid, or no network for it, leaves the screen without rows.
        val networkEid = sharedStorageUtils.networkEid ?: return emptyList()
        val network = getNetworkUseCase.getNetwork(networkEid) ?: return emptyList()
        // The click handlers keep this context and networkEid from when the list was built.
        val context = requireContext()
        return listOfNotNull(
            network.terms?.let {
                SettingsEntry(getString(R.string.SETTINGS_TERMS_CONDITIONS_TITLE)) {
                    startActivity(TermsOfUseAcceptanceActivity.getStartIntent(context, networkEid))
                }
            },
            network.privacyStatement?.let {
                SettingsEntry(getString(R.string.SETTINGS_PRIVACY_STATEMENT_TITLE)) {
                    startActivity(PrivacyStatementActivity.getStartIntent(context, networkEid))
                }
            },
            network.legalNotice?.let {
                SettingsEntry(getString(R.string.SETTINGS_LEGAL_TITLE)) {
                    startActivity(LegalNoticeActivity.getStartIntent(context, networkEid))
                }
            },
        )
    }
}
