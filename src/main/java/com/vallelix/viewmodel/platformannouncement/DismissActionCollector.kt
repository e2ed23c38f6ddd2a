/*
 * Wraps a downstream FlowCollector and passes on only DismissAnnouncement actions, dropping every
 * other emitted value without error.
 */
package com.vallelix.viewmodel.platformannouncement

import kotlinx.coroutines.flow.FlowCollector

class DismissActionCollector<T> constructor(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is PlatformAnnouncementsAction.DismissAnnouncement) {
            collector.emit(value)
        }
    }
}
