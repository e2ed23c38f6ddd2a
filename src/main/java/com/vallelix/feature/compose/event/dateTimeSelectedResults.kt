package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the results of [ComposeEventInteractor.dateTimeSelected] for the selected date and time.
 *
 * @param [selected] user input action with the selected date and time.
 */
internal suspend fun FlowCollector<ComposeEventResult>.dateTimeSelectedResults(
    selected: ComposeEventActions.DateTimeSelected,
    interactor: ComposeEventInteractor
) {
    // Forwards every result the interactor flow produces, in order, and suspends until that flow
    // completes.
    emitAll(interactor.dateTimeSelected(selected))
}
