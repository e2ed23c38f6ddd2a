package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Whatever the interactor decides for the scheduling toggle is emitted here, in order.
 */
internal suspend fun FlowCollector<ComposeNewsResult>.toggleScheduledPublicationFlow(
    publication: ComposeNewsAction.ToggleScheduledPublication,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.toggleScheduledPublication(publication))
