/*
 * Forwards the lose-formatting acknowledgement to the interactor and emits all resulting values,
 * suspending until that flow completes.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.loseFormattingAcknowledgedFlow(
    acknowledged: ComposeNewsAction.SetLoseFormattingAcknowledged,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.loseFormattingAcknowledged(acknowledged))
