/*
 * Wraps a downstream FlowCollector and passes on only Subscribe actions, dropping every other
 * emitted value without error.
 */
package com.vallelix.viewmodel.platformannouncement

import kotlinx.coroutines.flow.FlowCollector

class SubscribeActionCollector<T> constructor(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is PlatformAnnouncementsAction.Subscribe) {
            collector.emit(value)
        }
    }
}
