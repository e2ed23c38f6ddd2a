/*
 * Emits the single HideEditImagesSheet result into the given collector each time it is invoked.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector

internal class DismissEditImagesSheetEmit() {
    suspend operator fun invoke(collector: FlowCollector<UploadsResult>) =
        collector.emit(UploadsResult.HideEditImagesSheet)
}
