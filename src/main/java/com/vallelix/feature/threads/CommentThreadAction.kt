/*
 * Defines the closed set of comment thread actions: loading a message's thread data with its
 * flags, or editing one comment.
 */
package com.vallelix.feature.threads

import com.vallelix.viewmodel.rx.Action

sealed class CommentThreadAction : Action {
    data class LoadData(
        val messageEid: String,
        val parentEid: String?,
        val withTranslation: Boolean,
        val isRefreshing: Boolean,
        val isRedesign: Boolean
    ) : CommentThreadAction()

    /**
     * Unlike LoadData, both the parent and comment ids are required here.
     */
    data class EditComment(val parentEid: String, val commentEid: String) : CommentThreadAction()
}
