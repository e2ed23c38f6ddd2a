/*
 * Shows one Compose screen with a switch for low data mode, whose value lives in
 * SharedStorageUtils. The switch starts from the stored flag. Each tap writes the new value to
 * storage and then updates the on-screen state, so the stored flag and the switch move together.
 */
package com.vallelix.feature.settings.media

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/** How the app loads media on this device: low data mode shows images and videos only when they are opened. */
@AndroidEntryPoint(AppCompatActivity::class)
class MediaSettingsActivity : Hilt_MediaSettingsActivity() {

    /**
     * Hilt fills this in during super.onCreate, so it is set before setContent reads it.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    companion object {
        @JvmStatic
        fun getStartIntent(context: Context): Intent = Intent(context, MediaSettingsActivity::class.java)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // remember reads storage only when the content first composes and keeps the value
                // across recompositions. After that, only the toggle below changes it.
                var lowDataMode by remember { mutableStateOf(sharedStorageUtils.isLowDataModeEnabled) }
                Column {
                    TopAppBar(title = { Text(stringResource(R.string.SETTINGS_MEDIA_TITLE)) })
                    // The Switch takes no input of its own because onCheckedChange is null. The
                    // whole row is toggleable, so a tap anywhere on it flips the value, and the
                    // switch only displays it.
                    ListItem(
                        headlineContent = { Text(stringResource(R.string.SETTINGS_LOW_DATA_MODE)) },
                        supportingContent = { Text(stringResource(R.string.SETTINGS_LOW_DATA_MODE_DESCRIPTION)) },
                        trailingContent = { Switch(checked = lowDataMode, onCheckedChange = null) },
                        modifier = Modifier.toggleable(value = lowDataMode) {
                            // Storage is written first. The local state then follows, which
                            // redraws the switch.
                            sharedStorageUtils.storeLowDataModeEnabled(it)
                            lowDataMode = it
                        },
                    )
                }
            }
        }
    }
}
