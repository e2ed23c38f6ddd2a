/*
 * Forwards LoadDefaultRecipient values from an untyped stream to the wrapped collector and ignores
 * all others.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.LoadDefaultRecipient
import kotlinx.coroutines.flow.FlowCollector

class LoadDefaultRecipientFilter(private val collector: FlowCollector<LoadDefaultRecipient>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A match suspends this emit until the downstream collector returns.
        if (value is LoadDefaultRecipient) collector.emit(value)
    }
}
