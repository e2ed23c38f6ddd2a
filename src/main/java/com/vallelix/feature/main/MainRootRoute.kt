/*
 * Declares a serializable singleton route object that carries no arguments.
 */
package com.vallelix.feature.main

import kotlinx.serialization.Serializable

@Serializable
data object MainRootRoute
