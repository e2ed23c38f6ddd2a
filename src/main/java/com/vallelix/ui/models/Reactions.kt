/*
 * Holds reaction display state: optional count text and reaction type, a reacted flag, six
 * per-type counts that default to zero, and an untyped pair list that defaults to empty.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.ReactableModel

data class Reactions(
    val count: String?,
    val isReacted: Boolean,
    val reactionType: ReactableModel.ReactionType?,
    val likeCount: Int = 0,
    val loveCount: Int = 0,
    val celebrateCount: Int = 0,
    val laughCount: Int = 0,
    val surprisedCount: Int = 0,
    val sadCount: Int = 0,
    val typeAndCountList: List<Pair<*, *>> = emptyList(),
)
