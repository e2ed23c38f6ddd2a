/*
 * Passes a LoadRecipient action to the interactor and forwards every result of the returned flow
 * into the collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Suppress("FunctionNaming")
private class ComposeEventInteractorActionProcessorFlatMapLatest4(
    @JvmField val interactor: ComposeEventInteractor,
) {
    /**
     * The call suspends until the recipient-loading flow completes, with results delivered in the
     * order emitted.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResults>,
        value: ComposeEventActions.LoadRecipient,
    ) = collector.emitAll(interactor.loadRecipient(value))
}
