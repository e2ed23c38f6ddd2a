/*
 * Holds the immutable state of the update screen: loading flags, the two tile models and one-shot
 * events.
 */
package com.vallelix.viewmodel.update

import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate expression is evaluated per constructor call, so every instance, including ones
 * made by copy(), gets its own UiStateWithIdDelegate.
 */
data class UpdateState(
    val isLoading: Boolean,
    val isError: Boolean,
    val isRefreshing: Boolean,
    val update: UpdateTileUiModel?,
    val appUpdate: AppUpdateTileUiModel?,
    val error: OneShot<Throwable?>,
    val navigateTo: OneShot<NavigateTo>,
    val showSnackbar: OneShot<SnackbarData>
) : UiStateWithId by UiStateWithIdDelegate()
