/*
 * Passes only FeatureAnnouncementsAction.MarkAsRead values to the wrapped collector and drops
 * every other emitted value.
 */
package com.vallelix.feature.featureannouncements

import kotlinx.coroutines.flow.FlowCollector

class MarkAsReadFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is FeatureAnnouncementsAction.MarkAsRead) {
            collector.emit(value)
        }
    }

}
