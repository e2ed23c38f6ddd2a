/*
 * Routes a single header image action through the cover image interactor's action processor and
 * forwards its results into the compose event collector.
 */
package com.vallelix.feature.compose.event

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

@Suppress("FunctionNaming")
private class ComposeEventInteractorActionProcessorFlatMapLatest22(
    @JvmField val interactor: ComposeEventInteractor,
) {
    /**
     * flowOf wraps the one action as a single-element flow, since actionProcessor takes a flow of
     * actions rather than one value.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResults>,
        value: HeaderImageAction,
    ) = collector.emitAll(interactor.coverImageInteractor.actionProcessor(flowOf(value)))
}
