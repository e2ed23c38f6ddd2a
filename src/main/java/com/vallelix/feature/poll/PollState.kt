/*
 * Holds the poll screen's render state: the loading, refresh and error flags, the poll tile, and
 * OneShot wrappers for navigation, snackbar and error events. Its id handling is delegated to
 * UiStateWithIdDelegate.
 */
package com.vallelix.feature.poll

import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * showRetractVoteConfirmation is typed Pair<*, *>, so its element types are not fixed here.
 */
data class PollState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isError: Boolean,
    val poll: PollTileUiModel?,
    val navigateTo: OneShot<NavigateTo?>,
    val showSnackbar: OneShot<SnackbarData?>,
    val error: OneShot<Throwable?>,
    val showRetractVoteConfirmation: Pair<*, *>
) : UiStateWithId by UiStateWithIdDelegate()
