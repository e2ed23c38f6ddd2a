/*
 * Handles a back click either by relaying the interactor's result flow or, in the class, by
 * choosing a result from the action's status.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.onBackClickFlow(
    click: ComposeNewsAction.OnBackClick,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.onBackClick(click))

internal class OnBackClickFlow(
    private val action: ComposeNewsAction.OnBackClick,
    private val interactor: ComposeNewsInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<ComposeNewsResult>) {
        // Only CAN_SEND shows the unsaved-changes dialog; any other status deletes the news by its
        // eid, then closes the screen.
        if (action.status == ComposeNewsState.Status.CAN_SEND) {
            collector.emit(ComposeNewsResult.ShowUnsavedChangesDialog)
        } else {
            interactor.composeNewsRepository.deleteNews(action.messageEid)
            collector.emit(ComposeNewsResult.CloseScreen)
        }
    }
}
