/*
 * Immutable state of a user-selection screen: selected and available users, loading and paging
 * flags, and OneShot-wrapped error, selection-change and load-more signals.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each instance, copies included, creates its own UiStateWithIdDelegate.
 */
data class SelectUsersState(
    val selectedUsers: List<UserUiModel>,
    val allUsers: List<UserUiModel>,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val error: OneShot<Throwable?>,
    val selectionChanged: OneShot<Unit>,
    val checkLoadMore: OneShot<Unit>,
    val hasParticipant: Boolean = false,
) : UiStateWithId by UiStateWithIdDelegate()
