/*
 * Forwards only SendClicked values from an untyped stream to the wrapped collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.SendClicked
import kotlinx.coroutines.flow.FlowCollector

class SendClickedFilter(private val collector: FlowCollector<SendClicked>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Exceptions thrown by the downstream emit propagate to whoever called this emit.
        if (value is SendClicked) collector.emit(value)
    }
}
