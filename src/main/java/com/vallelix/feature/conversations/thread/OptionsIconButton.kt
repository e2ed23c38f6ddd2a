/*
 * Overflow menu button, callable only inside a RowScope such as a top bar's actions, that passes
 * its clicks to the options callback.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.vallelix.vallelix.R

@Composable
private fun RowScope.OptionsIconButton(onOptionsClick: () -> Unit) = IconButton(onClick = onOptionsClick) {
    // The vertical three-dot icon has a localized content description for screen readers.
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = stringResource(R.string.conversation_options_button_content_description),
    )
}
