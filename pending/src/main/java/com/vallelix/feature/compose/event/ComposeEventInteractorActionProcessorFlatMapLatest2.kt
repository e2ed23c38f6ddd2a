/*
 * Forwards the results of the interactor's event-loading flow for an InitEvent action into the
 * supplied collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Suppress("FunctionNaming")
private class ComposeEventInteractorActionProcessorFlatMapLatest2(
    @JvmField val interactor: ComposeEventInteractor,
) {
    /**
     * emitAll collects the returned flow to completion, so this call suspends until loading stops
     * emitting.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResults>,
        value: ComposeEventActions.InitEvent,
    ) = collector.emitAll(interactor.loadEvent(value))
}
