/*
 * Back-arrow icon button for the top bar that passes its clicks to the given navigate-up callback.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.vallelix.vallelix.R

@Composable
internal fun NavigateUpIconButton(onNavigateUp: () -> Unit) = IconButton(onClick = onNavigateUp) {
    // The auto-mirrored arrow flips in right-to-left layouts, and the content description labels
    // it for accessibility.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.navigate_up_content_description),
    )
}
