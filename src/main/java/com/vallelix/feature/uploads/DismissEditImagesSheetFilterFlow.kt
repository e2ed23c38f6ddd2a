/*
 * Narrows an action flow to DismissEditImagesSheet actions; each collect re-collects the upstream
 * through DismissEditImagesSheetFilterCollector, which discards other actions.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DismissEditImagesSheetFilterFlow(
    private val flow: Flow<UploadsAction>
) : Flow<UploadsAction.DismissEditImagesSheet> {
    override suspend fun collect(collector: FlowCollector<UploadsAction.DismissEditImagesSheet>) {
        flow.collect(DismissEditImagesSheetFilterCollector(collector))
    }
}
