/*
 * Holds a search icon composable as one shared lambda, so each use reads the same instance instead
 * of building a new one.
 */
package com.vallelix.feature.knowledgebase

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.vallelix.util.compose.NetworkColorsComposableUtils
import nl.vallelix.vallelix.R

object ComposableSingletons {

    // Search icon tinted with the network's toolbar foreground color
    val searchIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "Search",
            tint = NetworkColorsComposableUtils.getToolbarFgColor()
        )
    }
}
