/*
 * Streams results built from the latest active user, conversation list and a presence/DND flow
 * that is rebuilt for each new list.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.extensions.filterSome
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

public suspend fun ConversationsListInteractor.emitSubscribedConversations(
    flowCollector: FlowCollector<ConversationsListResult>,
    networkEid: String,
) {
    val profile = userRepository.getActiveUserFlow().filterSome()
    val conversations = chatRepository.getConversationsFlow()
    // transformLatest cancels the previous presence subscription when a new list arrives, so older
    // lists stop being tracked.
    val presenceDndFlow = conversations.transformLatest {
        emitAll(
            getPresenceDndFlow(
                it,
                networkEid,
            ),
        )
    }

    // combine emits nothing until all three flows have emitted once, then re-emits on any change.
    flowCollector.emitAll(
        combine(
            profile,
            conversations,
            presenceDndFlow,
            ::combineConversationsDnd,
        ),
    )
}
