/*
 * Holds a local URI string and a name, both required and non-null.
 */
package com.vallelix.ui.navigation

data class NavigateToLocalVideoPlayer(val localUri: String, val name: String) : NavigateTo
