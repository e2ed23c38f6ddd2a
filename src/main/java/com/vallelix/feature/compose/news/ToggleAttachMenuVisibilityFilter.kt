/*
 * Narrows an untyped stream to ToggleAttachMenuVisibility values and forwards each one to the
 * wrapped collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleAttachMenuVisibility
import kotlinx.coroutines.flow.FlowCollector

class ToggleAttachMenuVisibilityFilter(private val collector: FlowCollector<ToggleAttachMenuVisibility>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-matching values and null return at once without reaching the collector.
        if (value is ToggleAttachMenuVisibility) collector.emit(value)
    }
}
