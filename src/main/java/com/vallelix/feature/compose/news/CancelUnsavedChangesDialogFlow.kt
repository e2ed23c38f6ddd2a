/*
 * Re-emits every result of the interactor's cancel-unsaved-changes flow; the dialog action is not
 * read, as its suppression annotation marks.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.cancelUnsavedChangesDialogFlow(
    @Suppress("UNUSED_PARAMETER") dialog: ComposeNewsAction.CancelUnsavedChangesDialog,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.cancelUnsavedChangesDialog())
