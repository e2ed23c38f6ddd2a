/*
 * Lets screens follow a generated navigation action only from a destination that declares it.
 */
package com.vallelix.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the current destination has the action, so a second tap that arrives after
 * the first navigation has already happened is ignored instead of crashing.
 */
fun NavController.navigateSafe(directions: NavDirections) {
    // A null current destination, as before a graph is set, also skips navigation.
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}
