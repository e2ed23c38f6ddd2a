/*
 * Event-specific results; saving reminders yields the single EventRemindersSaved object.
 */
package com.vallelix.viewmodel.delegates.event

import com.vallelix.viewmodel.rx.Result

sealed class EventResult : Result {
    data object EventRemindersSaved : EventResult()
}
