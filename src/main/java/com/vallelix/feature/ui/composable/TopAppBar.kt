/*
 * A Material 3 top app bar wrapped in a Surface so callers can give it a shadow. The navigation
 * icon is always a back arrow that calls onNavigationIconClick, and actions fill the trailing row.
 */
package com.vallelix.feature.ui.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import nl.vallelix.vallelix.R
import androidx.compose.material3.TopAppBar as MaterialTopAppBar

/** The app's top bar in Compose screens: a back arrow, the title and the screen's [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: String,
    elevation: Dp = 0.dp,
    onNavigationIconClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // shadowElevation of 0.dp by default leaves the bar flat; larger values draw a shadow under
    // it.
    Surface(shadowElevation = elevation) {
        MaterialTopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onNavigationIconClick) {
                    // The auto-mirrored arrow flips to point the other way in right-to-left
                    // layouts.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.BACK))
                }
            },
            actions = actions,
        )
    }
}
