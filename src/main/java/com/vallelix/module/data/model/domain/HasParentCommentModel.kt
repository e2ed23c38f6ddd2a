/*
 * Links a comment being written to the comment it answers.
 */
package com.vallelix.module.data.model.domain

/**
 * A reply to a comment: [parentCommentEid] is that comment, null or empty for top-level comments.
 */
interface HasParentCommentModel : MessageModel {
    val parentCommentEid: String?
}
