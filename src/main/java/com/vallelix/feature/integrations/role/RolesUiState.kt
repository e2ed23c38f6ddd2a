package com.vallelix.feature.integrations.role

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** The roles to pick from while [isLoading] is false; [error] once when they could not be loaded. */
data class RolesUiState(
    val roles: List<RolesUiModel>,
    val isLoading: Boolean,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate()
