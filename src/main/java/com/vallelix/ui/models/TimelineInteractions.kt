package com.vallelix.ui.models

/**
 * The interaction counts shown under a timeline item: [comments] (comments plus replies, null when
 * hidden or zero), [count] (a further count such as a poll's votes, null when there is none) and
 * the [reactions].
 */
data class TimelineInteractions(
    val comments: Int?,
    val count: Int?,
    val reactions: Reactions,
)
