/*
 * Adds comment counts to a message, with replies counted apart from comments, and adds its latest
 * commenters.
 */
package com.vallelix.module.data.model.domain

/**
 * A message people can comment on: comment and reply counts and the users who commented last.
 */
interface CommentableModel : MessageModel {
    val numComments: Int
    val numReplies: Int
    val recentCommenters: List<UserModel>
}
