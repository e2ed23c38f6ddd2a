/*
 * Marks a message model that also exposes its reply comments.
 */
package com.vallelix.module.data.model.domain

interface HasRepliesModel : MessageModel {
    val replies: List<CommentModel>
}
