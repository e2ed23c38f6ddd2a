/*
 * Lets only OnBackClick values through from an untyped stream to the wrapped collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.OnBackClick
import kotlinx.coroutines.flow.FlowCollector

class OnBackClickFilter(private val collector: FlowCollector<OnBackClick>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Anything else, null included, is discarded without any signal to the caller.
        if (value is OnBackClick) collector.emit(value)
    }
}
