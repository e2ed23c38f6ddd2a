/*
 * Shows the privacy choices as switch rows under a top bar, built in Compose from the view model's
 * state. The activity asks the view model to load once and draws the choices only after a load
 * without error. Each row's new value goes to the view model, whose state then decides what the
 * switch shows. Errors in that state go to ErrorHandler through a separate observer.
 */
package com.vallelix.feature.settings.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.viewmodel.privacy.PrivacySettingsState.CheckedStatus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** The user's privacy choices in the active network: sharing their e-mail address and their usage data. */
@AndroidEntryPoint(AppCompatActivity::class)
class PrivacySettingsActivity : Hilt_PrivacySettingsActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, because viewModelFactory is only injected after the activity is constructed.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[PrivacySettingsViewModel::class.java] }

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, PrivacySettingsActivity::class.java)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Errors are handled here, outside the Compose content, so showing them does not depend on
        // recomposition.
        viewModel.state.observe(this) { state -> state.error.get(state)?.let { ErrorHandler.handleError(this, it) } }
        setContent {
            MaterialTheme {
                val state by viewModel.state.observeAsState()
                Column {
                    TopAppBar(title = { Text(stringResource(R.string.SETTINGS_PRIVACY_TITLE)) })
                    // While loading, or after a failed load, only the top bar is shown.
                    state?.takeIf { !it.isLoading && !it.isError }?.let {
                        Choice(R.string.SETTINGS_SHARE_EMAIL, it.shareEmailStatus, viewModel::setShareEmail)
                        if (it.showShareUsageData) Choice(R.string.SETTINGS_SHARE_USAGE_DATA, it.shareUsageDataStatus, viewModel::setShareUsageData)
                    }
                }
            }
        }
        // On a configuration change the kept view model already has its state, so loading happens
        // only on first creation.
        if (savedInstanceState == null) viewModel.load()
    }

    @Composable
    private fun Choice(title: Int, status: CheckedStatus, onChange: (Boolean) -> Unit) {
        // Only CHECKED shows the switch on; NOT_CHECKED and UNKNOWN both show it off.
        val checked = status == CheckedStatus.CHECKED
        // The whole row is the toggle, and the switch takes no input of its own. The switch moves
        // only when the view model posts a new status, so a refused change leaves it where it was.
        ListItem(
            headlineContent = { Text(stringResource(title)) },
            trailingContent = { Switch(checked = checked, onCheckedChange = null) },
            modifier = Modifier.toggleable(value = checked, onValueChange = onChange),
        )
    }
}
