/*
 * Passes a discard-changes action to the interactor and emits all results of the returned flow in
 * order.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.discardChangesFlow(
    changes: ComposeNewsAction.DiscardChanges,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.discardChanges(changes))
