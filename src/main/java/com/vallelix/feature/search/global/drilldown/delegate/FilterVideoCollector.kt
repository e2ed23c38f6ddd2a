/*
 * Forwards only values that are SearchVideoModel to the wrapped collector and silently drops all
 * others, including null. FilterVideoFlow collects its upstream through it.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchVideoModel

import kotlinx.coroutines.flow.FlowCollector

internal class FilterVideoCollector(
    val collector: FlowCollector<SearchVideoModel>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SearchVideoModel) {
            collector.emit(value)
        }
    }
}
