/*
 * Draws a round floating button with a downward arrow at the bottom centre of whatever space it is
 * given, and forwards taps to the caller's lambda. Its fill uses the toolbar foreground colour and
 * its arrow the toolbar background colour, the reverse of the toolbar itself.
 */
package com.vallelix.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.vallelix.util.compose.NetworkColorsComposableUtils
import nl.vallelix.vallelix.R

@Composable
fun ScrollToBottomButton(onClick: () -> Unit) {
    // The Box fills all available space so that BottomCenter alignment can place the button 22dp
    // above the parent's bottom edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 22.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        IconButton(
            onClick = { onClick() },
            modifier = Modifier
                .shadow(8.dp, CircleShape)
                .clip(CircleShape)
                .size(48.dp),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = NetworkColorsComposableUtils.getToolbarFgColor(),
                contentColor = NetworkColorsComposableUtils.getToolbarBgColor(),
            ),
        ) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = stringResource(R.string.scroll_to_bottom_content_description),
            )
        }
    }
}

/**
 * Shows the button with a click handler that does nothing.
 */
@Composable
fun Button() {
    ScrollToBottomButton {}
}
