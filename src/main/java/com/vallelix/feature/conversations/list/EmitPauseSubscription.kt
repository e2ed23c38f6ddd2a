/*
 * Forwards every value of the interactor's pause-subscription flow to the collector, suspending
 * until that flow completes.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emit the subscription pause flow.
 */
public suspend fun ConversationsListInteractor.emitPauseSubscription(
    flowCollector: FlowCollector<ConversationsListResult>,
    action: ConversationsListAction.PauseSubscriptionToEmitter,
) {
    flowCollector.emitAll(pauseSubscriptionToEmitter())
}
