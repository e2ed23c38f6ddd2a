/*
 * Creates and remembers both app controllers in one call; their distinct wrapper types keep root
 * and bottom-bar navigation from being swapped.
 */
package com.vallelix.composable.navigation

import androidx.compose.runtime.Composable

@Composable
fun rememberAppNavControllers(): Pair<RootNavController, BottomBarNavController> {
    return Pair(
        RootNavController.rememberRootNavController(),
        BottomBarNavController.rememberBottomBarNavController(),
    )
}
