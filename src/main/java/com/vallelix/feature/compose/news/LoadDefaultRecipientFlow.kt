/*
 * Hands the load-default-recipient action to the interactor and forwards every result of its flow
 * to this collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.loadDefaultRecipientFlow(
    recipient: ComposeNewsAction.LoadDefaultRecipient,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.loadDefaultRecipient(recipient))
