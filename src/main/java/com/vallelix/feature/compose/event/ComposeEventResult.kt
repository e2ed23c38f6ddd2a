/*
 * Outcomes for composing or editing an event, each implementing Result so it can travel through
 * the same reactive stream; because the class is sealed, a `when` over these cases can be checked
 * for exhaustiveness.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.rx.Result

sealed class ComposeEventResult : Result {
    /**
     * Carries the loaded event together with two image URLs, either of which may be null.
     */
    data class LoadEventSucceed(
        val composeEvent: ComposeEventModel,
        val profileAvatarUrl: String?,
        val defaultCoverImageUrl: String?,
    ) : ComposeEventResult()

    data class InitEventDone(val isEditingEvent: Boolean) : ComposeEventResult()

    data object ShowUnsavedChangesDialog : ComposeEventResult()

    data object HideUnsavedChangesDialog : ComposeEventResult()

    data object CreatingEvent : ComposeEventResult()

    data object CloseScreen : ComposeEventResult()

    data class EventCreated(val eventEid: String) : ComposeEventResult()

    data class EventEdited(val eventEid: String) : ComposeEventResult()

    /**
     * General failures and event-creation failures are separate types, so each can be handled
     * separately.
     */
    data class Error(val error: Throwable) : ComposeEventResult()

    data class CreateEventError(val error: Throwable) : ComposeEventResult()

    data class OpenDateTimePicker(val eventDateTimeType: EventDateTimeRenderer.EventDateTimeType) : ComposeEventResult()

    /**
     * Holds a list of users, which may be empty.
     */
    data class RecipientUser(val user: List<UserModel>) : ComposeEventResult()

    data class OnUpdateStatus(val status: ComposeEventState.Status) : ComposeEventResult()
}
