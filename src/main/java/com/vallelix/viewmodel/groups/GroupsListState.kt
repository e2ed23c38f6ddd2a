/*
 * Describes one immutable snapshot of a paged groups list: its items, loading and last-page flags,
 * and error and snackbar values wrapped in OneShot.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each construction, including every copy(), gets its own new UiStateWithIdDelegate.
 */
data class GroupsListState(
    val items: List<GroupItemUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: OneShot<Throwable>,
    val showSnackbar: OneShot<SnackbarType>
) : UiStateWithId by UiStateWithIdDelegate() {

    enum class SnackbarType {
        JOINED,
        LEFT,
        REQUEST_SENT
    }
}
