/*
 * Requests the comment thread for commentEid under parentEid; reply author fields default to null
 * and translation to off.
 */
package com.vallelix.ui.navigation

data class NavigateToCommentThread(
    val commentEid: String,
    val parentEid: String,
    val shouldGoBackToParent: Boolean,
    val replyToAuthorEid: String? = null,
    val replyToAuthorName: String? = null,
    val shouldTranslate: Boolean = false,
) : NavigateTo
