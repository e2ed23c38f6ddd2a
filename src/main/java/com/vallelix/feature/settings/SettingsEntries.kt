/*
 * Shared drawing of settings screens: each SettingsEntry becomes a Material list item, with a
 * second line only when it has a value and a tap target only when it has an action.
 */
package com.vallelix.feature.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/** One line of a settings screen: its title, what it holds now, and what a tap does (none: it only shows). */
class SettingsEntry(val title: String, val value: String? = null, val onClick: (() -> Unit)? = null)

/** The view of a settings screen that lists [entries]. */
fun Fragment.settingsEntriesView(entries: () -> List<SettingsEntry>) = ComposeView(requireContext()).apply {
    /**
     * entries is called within the composition, so any Compose state it reads makes the list
     * redraw when that state changes.
     */
    setContent { MaterialTheme { SettingsEntries(entries()) } }
}

@Composable
fun SettingsEntries(entries: List<SettingsEntry>) {
    Column {
        entries.forEach { entry ->
            ListItem(
                headlineContent = { Text(entry.title) },
                supportingContent = entry.value?.let { { Text(it) } },
                modifier = entry.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier,
            )
        }
    }
}
