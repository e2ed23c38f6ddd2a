/*
 * Defines the states a user list screen can show: loading, empty with optional text, an error, a
 * page of users with a total, the end of paging, and a terms prompt.
 */
package com.vallelix.feature.user.list

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.ui.state.UiState

sealed class UserListUiState : UiState {
    object Loading : UserListUiState()
    data class Empty(val descriptionOverride: String? = null) : UserListUiState()
    data class Error(val throwable: Throwable) : UserListUiState()
    data class Success(val users: List<UserResponse>, val total: Int) : UserListUiState()
    object AllUsersLoaded : UserListUiState()
    data class DisplayTerms(val apiError: ApiError) : UserListUiState()
}
