/*
 * Emits the single ShowEditImagesSheet result into the given collector on each invocation.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector

internal class EditImagesEmit() {
    suspend operator fun invoke(collector: FlowCollector<UploadsResult>) =
        collector.emit(UploadsResult.ShowEditImagesSheet)
}
