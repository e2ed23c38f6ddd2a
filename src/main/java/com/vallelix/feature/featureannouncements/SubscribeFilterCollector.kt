/*
 * Passes only FeatureAnnouncementsAction.Subscribe values to the wrapped collector and drops every
 * other emitted value.
 */
package com.vallelix.feature.featureannouncements

import kotlinx.coroutines.flow.FlowCollector

class SubscribeFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is FeatureAnnouncementsAction.Subscribe) {
            collector.emit(value)
        }
    }

}
