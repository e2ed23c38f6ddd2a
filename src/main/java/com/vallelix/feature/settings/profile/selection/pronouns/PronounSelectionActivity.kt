/*
 * Shows radio rows over the profile settings view model: one for no pronouns and one per option of
 * the active network. onCreate subscribes to the profile state and to one-shot events, sets the
 * Compose content, and only then asks for the profile info to load. Tapping an unselected row
 * calls setPronouns. A Saved event closes the screen, and an Error event goes to the error
 * handler.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.settings.profile.ProfileSettingsUiState
import com.vallelix.feature.settings.profile.ProfileSettingsViewModel
import com.vallelix.feature.settings.profile.ProfileSettingsViewModel.Event
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** Picks the user's pronouns from the active network's options (or none) and saves them to the profile. */
@AndroidEntryPoint(AppCompatActivity::class)
class PronounSelectionActivity : Hilt_PronounSelectionActivity() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val viewModel by lazy { ViewModelProvider(this, viewModelsFactory)[ProfileSettingsViewModel::class.java] }
    /**
     * Null until the first Info state arrives, and while it is null no row is drawn. The empty
     * string stands for no pronouns and is the code of the none row.
     */
    private val selected = mutableStateOf<String?>(null)

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, PronounSelectionActivity::class.java)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A profile with no pronoun code maps to the empty string, so the none row is checked.
        // States other than Info leave the selection as it was.
        viewModel.observeUiState(this) { state -> (state as? ProfileSettingsUiState.Info)?.let { selected.value = it.pronounCode.orEmpty() } }
        viewModel.events.observe(this) { event ->
            when (event) {
                is Event.Error -> ErrorHandler.handleError(this, event.throwable)
                Event.Saved -> finish()
                else -> return@observe
            }
            // Other events return early, so onEventHandled runs only after an error or a save.
            viewModel.onEventHandled()
        }
        setContent {
            MaterialTheme {
                // Starts as an empty list, so only the none row shows until the options flow
                // emits.
                val options by viewModel.pronounOptions().collectAsState(emptyList())
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    TopAppBar(title = { Text(stringResource(R.string.PROFILE_SETTINGS_PRONOUNS)) })
                    Option(stringResource(R.string.PROFILE_SETTINGS_PRONOUNS_NONE), "")
                    options.forEach { Option(it.value, it.code) }
                }
            }
        }
        viewModel.loadProfileInfo()
    }

    @Composable
    private fun Option(text: String, code: String) {
        val current = selected.value ?: return
        // Tapping the checked row does nothing. selected is not set here; it changes only when a
        // new Info state comes in.
        ListItem(
            headlineContent = { Text(text) },
            leadingContent = { RadioButton(selected = code == current, onClick = null) },
            modifier = Modifier.selectable(selected = code == current) { if (code != current) viewModel.setPronouns(code) },
        )
    }
}
