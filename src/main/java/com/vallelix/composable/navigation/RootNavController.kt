/*
 * Wraps a NavHostController in its own type for root navigation; the private constructor makes the
 * remembering composable the only way to get one.
 */
package com.vallelix.composable.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

class RootNavController private constructor(val controller: NavHostController) {
    companion object {
        @Composable
        fun rememberRootNavController(): RootNavController {
            return RootNavController(rememberNavController())
        }
    }
}
