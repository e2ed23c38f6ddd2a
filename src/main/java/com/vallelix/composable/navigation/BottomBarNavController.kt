/*
 * Wraps a NavHostController in its own type for the bottom bar; the private constructor makes the
 * remembering composable the only way to get one.
 */
package com.vallelix.composable.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

class BottomBarNavController private constructor(val controller: NavHostController) {
    companion object {
        @Composable
        fun rememberBottomBarNavController(): BottomBarNavController {
            return BottomBarNavController(rememberNavController())
        }
    }
}
