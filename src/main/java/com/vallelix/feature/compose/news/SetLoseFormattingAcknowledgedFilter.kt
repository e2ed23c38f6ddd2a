/*
 * Passes SetLoseFormattingAcknowledged values from an untyped stream to the wrapped collector,
 * discarding all other values.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.SetLoseFormattingAcknowledged
import kotlinx.coroutines.flow.FlowCollector

class SetLoseFormattingAcknowledgedFilter(private val collector: FlowCollector<SetLoseFormattingAcknowledged>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The type check smart-casts value, so the typed collector takes it without a cast.
        if (value is SetLoseFormattingAcknowledged) collector.emit(value)
    }
}
