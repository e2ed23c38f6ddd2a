/*
 * Destination for a message's reactions list. It carries six separate reaction counts, which
 * toIntent packs into one ReactionsCount.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.MessageModel

data class NavigateToReactionsList(
    val messageEid: String,
    val messageType: MessageModel.Type,
    val likeCount: Int,
    val loveCount: Int,
    val celebrateCount: Int,
    val laughCount: Int,
    val surprisedCount: Int,
    val sadCount: Int
) : NavigateTo
