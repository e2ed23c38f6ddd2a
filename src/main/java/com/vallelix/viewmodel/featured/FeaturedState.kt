/*
 * Holds the featured screen's UI state: loading and error flags, the link and file lists, and
 * one-shot events for navigation, failed downloads and invalid URLs.
 */
package com.vallelix.viewmodel.featured

import com.vallelix.ui.models.FileUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class FeaturedState(
    val isLoading: Boolean,
    val links: List<LinkUiModel>,
    val files: List<FileUiModel>,
    val isError: Boolean,
    val navigateToUrl: OneShot<String>,
    val navigateToFilePreview: OneShot<Pair<EntityFile, String>>,
    val fileDownloadFailed: OneShot<Unit>,
    val nonValidUrl: OneShot<String>
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * This is computed once when the instance is built, and copy() builds a new instance, so it
     * tracks changed lists.
     */
    val isEmpty: Boolean = files.isEmpty() && links.isEmpty()
}
