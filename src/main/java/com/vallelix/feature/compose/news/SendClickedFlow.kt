/*
 * Sends the message through the interactor on a send click and re-emits every result that flow
 * yields.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.sendClickedFlow(
    clicked: ComposeNewsAction.SendClicked,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.sendMessage(clicked))
