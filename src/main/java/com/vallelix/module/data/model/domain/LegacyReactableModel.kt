/*
 * Derives the user's reaction state and per-type reaction counts from a legacy message, delegating
 * MessageModel members to LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessageResponse.ReactionType.Companion.toDomain
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType

internal class LegacyReactableModel(
    message: MessageResponse
) :
    ReactableModel,
    MessageModel by LegacyMessageModel(message) {

    override val isReacted: Boolean = message.endUserMetadata?.hasReacted ?: false
    /**
     * This reads isReacted, so that property must be declared above it. A reacted message with no
     * stored type falls back to LIKE, and an unreacted one gives null.
     */
    override val reactionType: ReactionType? =
        if (isReacted) message.endUserMetadata?.reactionType
            ?.let { it.toDomain() } ?: ReactionType.LIKE
        else null
    /**
     * When stats exist, their totals are summed; for example 3 and 2 give 5. Otherwise the stored
     * count is used.
     */
    override val numReactions: Int = message.reactionStats?.sumOf { it.total } ?: message.numReactions
    override val reactionStats: List<ReactionStat> =
        message.reactionStats?.map { reactionStats ->
            ReactionStat(
                reactionStats.total,
                reactionStats.type.toDomain()
            )
        } ?: emptyList()
}
