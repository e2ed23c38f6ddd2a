/*
 * Needs no interactor: wraps the action's visible flag in a single ToggleAttachMenuVisibility
 * result and emits just that one value.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<ComposeNewsResult>.toggleAttachMenuVisibilityFlow(
    visibility: ComposeNewsAction.ToggleAttachMenuVisibility,
) = emitAll(
    flowOf(
        ComposeNewsResult.ToggleAttachMenuVisibility(visibility.visible),
    ),
)
