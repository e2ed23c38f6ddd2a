/*
 * Adds bubble state to a message. A class that also implements CommentableModel must choose one
 * recentCommenters.
 */
package com.vallelix.module.data.model.domain

/**
 * A message that may have risen in the feed again; [bubble] is null when it didn't, and
 * [recentCommenters] are the users whose comments made it rise.
 */
interface HasBubbleModel : MessageModel {
    val bubble: BubbleModel?
    val recentCommenters: List<UserModel>
}
