/*
 * Holds the event detail screen's state as one immutable value: status flags, the nullable event,
 * attachment names mapped to MIME types, the selected tab, and OneShot-wrapped signals for errors,
 * toasts, snackbars, storage permission and navigation.
 */
package com.vallelix.feature.event.detail

import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * UiStateWithId is delegated to a UiStateWithIdDelegate built per instance, so each copy() gets a
 * new one, and equals ignores it because only constructor properties count.
 */
data class EventState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isError: Boolean,
    val event: EventTileUiModel?,
    val attachmentNameToMimeTypeMap: Map<String, String>,
    val error: OneShot<Throwable>,
    val toast: OneShot<String>,
    val showSnackbar: OneShot<SnackbarData>,
    val askForStoragePermission: OneShot<Unit>,
    val navigateTo: OneShot<NavigateTo>,
    val selectedTab: EventDetailsTab,
) : UiStateWithId by UiStateWithIdDelegate()
