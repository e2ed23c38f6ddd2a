/*
 * Lists the actions for events: setting an event's response status, cancelling or reinstating an
 * event by eid, and confirming saved reminders.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.viewmodel.rx.Action

sealed class EventAction : Action {
    class ChangeEventStatus(
        val eventEid: String,
        val status: HasEventModel.EventResponse
    ) : EventAction()

    class CancelEvent(
        val eventEid: String
    ) : EventAction()

    class ReinstateEvent(
        val eventEid: String
    ) : EventAction()

    data object EventRemindersSaved : EventAction()
}
