/*
 * A GetUsersUseCase.Callback that appends each fetched page to the view model's list and derives
 * the next UI state from the whole list.
 */
package com.vallelix.feature.user.list

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.usecase.GetUsersUseCase
import nl.vallelix.vallelix.R

/**
 * Puts a fetched page of users into [viewModel]'s list and state: the list so far, then
 * AllUsersLoaded once it holds them all; Empty when there are none (with "no results" after a
 * search); Error when the fetch failed.
 */
internal class UsersCallback(
    private val isSearch: Boolean,
    private val viewModel: UserListViewModel,
) : GetUsersUseCase.Callback {

    /**
     * Pages accumulate. With a total of 23 and pages of 10, the third call brings the list to 23,
     * so Success is posted and at once replaced by AllUsersLoaded. An empty page also ends
     * loading.
     */
    override fun onSuccess(users: List<UserResponse>, total: Int) {
        viewModel.usersList.addAll(users)
        // Empty only when no page so far has had any user.
        if (viewModel.usersList.isEmpty()) {
            val override = if (isSearch) viewModel.stringProvider.getStringById(R.string.SEARCH_EMPTY_TITLE) else null
            viewModel.uiState.value = UserListUiState.Empty(override)
            return
        }
        viewModel.uiState.value = UserListUiState.Success(viewModel.usersList.toList(), total)
        if (users.isEmpty() || viewModel.usersList.size >= total) viewModel.uiState.value = UserListUiState.AllUsersLoaded
    }

    override fun onError(error: Throwable) {
        viewModel.uiState.value = UserListUiState.Error(error)
    }
}
