package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

/**
 * Closes the unsaved changes dialog.
 *
 * Emits [ComposeEventResult.HideUnsavedChangesDialog].
 */
internal suspend fun FlowCollector<ComposeEventResult>.hideUnsavedChangesDialog() {
    // Emits exactly one result and performs no repository work.
    emit(ComposeEventResult.HideUnsavedChangesDialog)
}
