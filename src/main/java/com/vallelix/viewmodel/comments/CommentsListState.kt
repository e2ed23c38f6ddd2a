/*
 * Holds one immutable snapshot of a comments list, with loading, error, paging and restriction
 * flags and the comment rows, plus navigation, snackbar, error and storage-permission requests
 * wrapped in OneShot values.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * A new UiStateWithIdDelegate is built for every instance, each copy() included, and its members
 * take no part in the generated equals or hashCode.
 */
data class CommentsListState(
    val isLoading: Boolean,
    val isError: Boolean,
    val showComments: Boolean,
    val error: OneShot<Throwable>,
    val hasMore: Boolean,
    val comments: List<CommentUiModel>,
    val parentRestrictableState: RestrictableModel.State?,
    val navigateToAuthor: OneShot<String>,
    val blockNavigateToAnonymizedAuthor: OneShot<Unit>,
    val navigateToEditComment: OneShot<EditCommentData>,
    val showSnackbar: OneShot<SnackbarData>,
    val navigateTo: OneShot<NavigateTo>,
    val askForStoragePermission: OneShot<Unit>,
) : UiStateWithId by UiStateWithIdDelegate()
