/*
 * Forwards an attach-media action to the interactor and re-emits every result its flow produces.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.attachMediaClickedFlow(
    clicked: ComposeNewsAction.AttachMediaClicked,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.attachMediaClicked(clicked))
