/*
 * Lists every action for composing or editing an event as one sealed hierarchy under Action, so a
 * `when` over ComposeEventActions can be exhaustive. Every case but CancelUnsavedChangesDialog,
 * UpdateStatus and OpenDateTimePicker carries the eventEid of the event it targets.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

sealed class ComposeEventActions : Action {
    data class InitEvent(
        val eventEid: String,
        val isEditingEvent: Boolean,
    ) : ComposeEventActions()

    /**
     * The status is nullable, so a back click can be sent with no status at all.
     */
    data class OnBackClick(val eventEid: String,val status: ComposeEventState.Status?) : ComposeEventActions()

    /**
     * Has no payload, so it is a data object: one shared instance with equality and a readable
     * toString.
     */
    data object CancelUnsavedChangesDialog : ComposeEventActions()

    data class DiscardChanges(val eventEid: String) : ComposeEventActions()

    data class CreateEvent(val eventEid: String) : ComposeEventActions()

    data class EditEvent(val eventEid: String) : ComposeEventActions()

    data class UpdateStatus(val status: ComposeEventState.Status) : ComposeEventActions()

    data class SaveTitle(val eventEid: String, val title: String) : ComposeEventActions()

    data class SaveLocation(val eventEid: String, val location: String?) : ComposeEventActions()

    data class AllDayChanged(val eventEid: String, val isAllDay: Boolean) : ComposeEventActions()

    /**
     * Carries the same EventDateTimeType as OpenDateTimePicker, which tells which date-time slot
     * the picked LocalDateTime is for.
     */
    data class DateTimeSelected(
        val eventEid: String,
        val date: LocalDateTime,
        val eventDateTimeType: EventDateTimeRenderer.EventDateTimeType,
    ) : ComposeEventActions()

    data class OpenDateTimePicker(
        val eventDateTimeType: EventDateTimeRenderer.EventDateTimeType,
    ) : ComposeEventActions()

    data class SaveHeaderBackground(val eventEid: String, val headerBackgroundEid: String?) : ComposeEventActions()

    data class SaveBody(val eventEid: String, val body: String?) : ComposeEventActions()

    data class SubscribeToEvent(val eventEid: String) : ComposeEventActions()

    /**
     * A null userEIds list is a different value from an empty one.
     */
    data class LoadUser(val eventEid: String, val userEIds: List<String>?) : ComposeEventActions()

    data class LoadDefaultRecipient(val eventEid: String) : ComposeEventActions()

    data class LoadRecipient(val eventEid: String, val recipientEid: String) : ComposeEventActions()

    data class RemoveRecipient(val eventEid: String) : ComposeEventActions()

    data class ToggleCommentable(val eventEid: String, val isCommentable: Boolean) : ComposeEventActions()

    data class ToggleReactable(val eventEid: String, val isReactable: Boolean) : ComposeEventActions()
}
