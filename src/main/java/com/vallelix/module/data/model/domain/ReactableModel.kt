/*
 * Describes the reactions on a message and the enum of reaction kinds that ReactionStat counts.
 */
package com.vallelix.module.data.model.domain

/**
 * A message people can react to. [numReactions] counts all reactions; [reactionStats] splits
 * them by type; [reactionType] is the active user's own reaction, null when [isReacted] is false.
 */
interface ReactableModel : MessageModel {
    val isReacted: Boolean
    val reactionType: ReactionType?
    val numReactions: Int
    val reactionStats: List<ReactionStat>

    /**
     * Six kinds with no server strings; ReactionStat pairs each kind with how many people chose
     * it.
     */
    enum class ReactionType {
        LIKE,
        LOVE,
        CELEBRATE,
        LAUGH,
        SURPRISED,
        SAD,
    }
}

/**
 * How many people gave one kind of reaction.
 */
data class ReactionStat(
    val total: Int,
    val type: ReactableModel.ReactionType,
)
