/*
 * Passes only AttachMediaClicked values from an untyped stream to the wrapped collector, dropping
 * everything else.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.AttachMediaClicked
import kotlinx.coroutines.flow.FlowCollector

class AttachMediaClickedFilter(private val collector: FlowCollector<AttachMediaClicked>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null fails the type check, so it is skipped like any other non-matching value.
        if (value is AttachMediaClicked) collector.emit(value)
    }
}
