/*
 * Requests the event composer with a required type; eventEid defaults to null.
 */
package com.vallelix.ui.navigation

import com.vallelix.feature.compose.event.ComposeEventState

data class NavigateToEventComposer(
    val eventEid: String? = null,
    val type: ComposeEventState.ComposerEventType,
) : NavigateTo
