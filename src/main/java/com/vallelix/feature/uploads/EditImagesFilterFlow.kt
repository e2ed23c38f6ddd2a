/*
 * Narrows an action flow to EditImages actions; every collect re-collects the upstream through
 * EditImagesFilterCollector.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EditImagesFilterFlow(
    private val flow: Flow<UploadsAction>
) : Flow<UploadsAction.EditImages> {
    override suspend fun collect(collector: FlowCollector<UploadsAction.EditImages>) {
        flow.collect(EditImagesFilterCollector(collector))
    }
}
