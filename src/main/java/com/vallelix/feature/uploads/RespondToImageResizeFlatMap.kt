/*
 * Answers each image-resize response with one HideImageResizeConfirmation result, wrapped in a
 * one-element flow and emitted through emitAll.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class RespondToImageResizeFlatMap() {
    suspend operator fun invoke(
        collector: FlowCollector<UploadsResult>,
        resize: UploadsAction.OnRespondToImageResize,
    ) = collector.emitAll(flowOf(UploadsResult.HideImageResizeConfirmation))
}
