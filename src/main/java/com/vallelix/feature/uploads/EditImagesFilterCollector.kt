/*
 * Forwards only EditImages actions to the wrapped collector with their narrowed type and silently
 * drops all others.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector

class EditImagesFilterCollector(
    private val collector: FlowCollector<UploadsAction.EditImages>
) : FlowCollector<UploadsAction> {
    override suspend fun emit(value: UploadsAction) {
        if (value is UploadsAction.EditImages) {
            collector.emit(value)
        }
    }
}
