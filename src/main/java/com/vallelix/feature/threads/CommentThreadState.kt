/*
 * Holds the screen state for a comment thread: loading, refreshing and error flags, the comment
 * and its parent, plus events wrapped in OneShot for errors, snackbars, navigation, the edit
 * screen and a storage permission request.
 */
package com.vallelix.feature.threads

import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate is built per constructor call, so each copy() gets a new UiStateWithIdDelegate.
 */
data class CommentThreadState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isError: Boolean,
    val comment: CommentUiModel?,
    val parent: RestrictableModel?,
    val error: OneShot<Throwable>,
    val showSnackbar: OneShot<SnackbarData>,
    val navigateTo: OneShot<NavigateTo>,
    val navigateToEditCommentScreen: OneShot<NavigateToEditCommentScreen>,
    val askForStoragePermission: OneShot<Unit>,
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Carries what the edit screen needs: the comment's eid, a compose title and whether
     * mentioning is on.
     */
    data class NavigateToEditCommentScreen(
        val commentEid: String,
        val composeTitle: String,
        val isMentioningEnabled: Boolean
    )
}
