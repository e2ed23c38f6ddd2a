/*
 * Defines the closed set of actions a comments list can emit, each an immutable value carrying
 * only the ids it needs; because the hierarchy is sealed, a `when` over it can be checked for
 * exhaustiveness.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.viewmodel.rx.Action

sealed class CommentsListAction :
    Action {
    data class ChangeReaction(
        val commentEid: String,
        val isReact: Boolean,
        val reactionType: ReactableModel.ReactionType,
    ) : CommentsListAction()

    data class DeleteComment(
        val networkEid: String,
        val commentEid: String,
    ) : CommentsListAction()

    data class NavigateToAuthor(
        val networkEid: String,
        val authorEid: String,
    ) : CommentsListAction()

    data class ExpandComment(val commentEid: String) : CommentsListAction()

    data class OpenComposeComment(
        val parentEid: String,
        val commentEid: String,
    ) : CommentsListAction()

    data class HandleUrlClick(val url: String) : CommentsListAction()

    /**
     * parentCommentEid is nullable, so one action covers loads with or without a parent comment;
     * offset is passed through unchecked.
     */
    data class LoadData(
        val parentEid: String,
        val parentCommentEid: String?,
        val offset: Int,
    ) : CommentsListAction()

    data class SubscribeForData(
        val parentEid: String,
        val parentCommentEid: String?,
        val isRedesign: Boolean,
    ) : CommentsListAction()

    /**
     * Unlike RemoveTranslation, this carries parentCommentEid as well.
     */
    data class TranslateComment(val parentEid: String, val commentEid: String, val parentCommentEid: String?) : CommentsListAction()

    data class RemoveTranslation(val parentEid: String, val commentEid: String) : CommentsListAction()

    /**
     * A plain class rather than a data class, so two instances with equal fields still compare
     * unequal and have no copy.
     */
    class PreviewFile(val fileUrl: String?, val fileName: String, val mimeType: String) : CommentsListAction()
}
