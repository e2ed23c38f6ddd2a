/*
 * Forwards only DismissEditImagesSheet actions to the wrapped collector, narrowing their type;
 * every other action is dropped without error.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector

class DismissEditImagesSheetFilterCollector(
    private val collector: FlowCollector<UploadsAction.DismissEditImagesSheet>
) : FlowCollector<UploadsAction> {
    override suspend fun emit(value: UploadsAction) {
        if (value is UploadsAction.DismissEditImagesSheet) {
            collector.emit(value)
        }
    }
}
