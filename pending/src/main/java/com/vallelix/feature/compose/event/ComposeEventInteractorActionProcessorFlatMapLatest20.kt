/*
 * Relays each result of the interactor's cancelUnsavedChangesDialog flow into the supplied
 * collector when a CancelUnsavedChangesDialog action is handled.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Suppress("FunctionNaming")
private class ComposeEventInteractorActionProcessorFlatMapLatest20(
    @JvmField val interactor: ComposeEventInteractor,
) {
    /**
     * Results reach the collector in emission order, and the call returns only once that flow
     * completes.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResults>,
        value: ComposeEventActions.CancelUnsavedChangesDialog,
    ) = collector.emitAll(interactor.cancelUnsavedChangesDialog())
}
