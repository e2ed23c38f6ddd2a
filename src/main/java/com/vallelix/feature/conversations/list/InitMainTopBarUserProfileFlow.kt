package com.vallelix.feature.conversations.list

import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emit each user of the given flow as [ConversationsListResult.UserProfileLoaded].
 */
public class InitMainTopBarUserProfileFlow(
    private val userProfileFlow: Flow<UserModel>,
) : Flow<ConversationsListResult> by userProfileFlow.map(ConversationsListResult::UserProfileLoaded)
