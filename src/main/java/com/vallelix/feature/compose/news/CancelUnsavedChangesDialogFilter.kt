/*
 * Filters an untyped stream down to CancelUnsavedChangesDialog values and hands each match to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.CancelUnsavedChangesDialog
import kotlinx.coroutines.flow.FlowCollector

class CancelUnsavedChangesDialogFilter(private val collector: FlowCollector<CancelUnsavedChangesDialog>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The type check smart-casts value, so the typed collector accepts it without an explicit
        // cast.
        if (value is CancelUnsavedChangesDialog) collector.emit(value)
    }
}
