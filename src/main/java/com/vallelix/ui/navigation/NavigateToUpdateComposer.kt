/*
 * Destination carrying an optional update id. toIntent has no branch for it, so it returns null.
 */
package com.vallelix.ui.navigation

data class NavigateToUpdateComposer(val updateEid: String? = null) : NavigateTo
