/*
 * Wraps a FlowCollector and forwards only HtmlBodyAction.ImageClicked values downstream, dropping
 * every other emitted value.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import kotlinx.coroutines.flow.FlowCollector

internal class ImageClickedFilteringCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is HtmlBodyAction.ImageClicked) {
            collector.emit(value)
        }
    }
}
