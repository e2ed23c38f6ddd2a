/*
 * Passes every result from the delegate's dismissEditImagesSheet flow to the collector, suspending
 * until that flow completes.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class DismissEditImagesSheetFlatMap(private val delegate: UploadsInteractorDelegate) {
    suspend operator fun invoke(
        collector: FlowCollector<UploadsResult>,
        sheet: UploadsAction.DismissEditImagesSheet,
    ) = collector.emitAll(delegate.dismissEditImagesSheet())
}
