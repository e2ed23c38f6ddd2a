package com.vallelix.viewmodel.comments

import com.vallelix.feature.threads.CommentThreadState

/** Opening the comment editor is the same event in a comments list as in a comment thread. */
typealias EditCommentData = CommentThreadState.NavigateToEditCommentScreen
