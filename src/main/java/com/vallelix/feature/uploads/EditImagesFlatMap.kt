/*
 * Relays every result of the delegate's editImages flow to the collector, returning only after
 * that flow completes.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class EditImagesFlatMap(private val delegate: UploadsInteractorDelegate) {
    suspend operator fun invoke(
        collector: FlowCollector<UploadsResult>,
        images: UploadsAction.EditImages,
    ) = collector.emitAll(delegate.editImages())
}
