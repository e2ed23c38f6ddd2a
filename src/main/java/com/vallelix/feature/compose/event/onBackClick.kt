package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the unsaved changes dialog when the event can be created, otherwise deletes the event
 * and closes the screen.
 */
internal suspend fun FlowCollector<ComposeEventResult>.onBackClick(
    action: ComposeEventActions.OnBackClick,
    interactor: ComposeEventInteractor
) {
    // Only a creatable event triggers the confirmation dialog; any other status discards the draft
    // without asking.
    if (action.status == ComposeEventState.Status.CAN_CREATE) {
        emit(ComposeEventResult.ShowUnsavedChangesDialog)
    } else {
        // Deletes before emitting CloseScreen, so the draft is removed before the screen closes.
        interactor.composeEventRepository.deleteEvent(action.eventEid)
        emit(ComposeEventResult.CloseScreen)
    }
}
