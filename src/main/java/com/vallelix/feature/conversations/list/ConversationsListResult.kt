/*
 * Closed set of results that the conversation-list flows emit into a collector, covering loading
 * state, loaded data, failures and one-off events.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel

public sealed class ConversationsListResult {
    public data class LoadingStarted(val isRefreshing: Boolean) : ConversationsListResult()
    /**
     * hasMore travels with the end of loading rather than with LoadSuccessful.
     */
    public data class LoadingFinished(val hasMore: Boolean) : ConversationsListResult()
    public data class LoadSuccessful(
        val activeUser: UserModel,
        val conversationsList: List<ConversationModel>,
        val presenceMap: Map<String, Pair<*, *>>,
    ) : ConversationsListResult()

    public data class Error(val throwable: Throwable) : ConversationsListResult()
    public data class StartNewConversation(val networkEid: String) : ConversationsListResult()
    public data class UserProfileLoaded(val user: UserModel) : ConversationsListResult()
}
