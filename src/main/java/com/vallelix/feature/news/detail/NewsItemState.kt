/*
 * Describes the news detail screen as one immutable value, with plain fields for lasting flags and
 * content and OneShot fields for events such as toasts, navigation and permission prompts.
 */
package com.vallelix.feature.news.detail

import com.vallelix.ui.composable.snackbar.SnackbarData
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each construction, copy() included, makes a new UiStateWithIdDelegate, and since it sits outside
 * the primary constructor, equals and hashCode ignore it.
 */
data class NewsItemState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isError: Boolean,
    val newsItem: NewsTileUiModel?,
    val attachmentNameToMimeTypeMap: Map<String, String>,
    val error: OneShot<Throwable>,
    val toast: OneShot<String>,
    val showSnackbar: OneShot<SnackbarData>,
    val askForStoragePermission: OneShot<Unit>,
    val navigateTo: OneShot<NavigateTo>,
    val showAuthorContainer: Boolean,
    val showDuplicationInProgress: OneShot<Unit>,
    val isSeparateCommentsAndReactionsEnabled: Boolean
) : UiStateWithId by UiStateWithIdDelegate()
