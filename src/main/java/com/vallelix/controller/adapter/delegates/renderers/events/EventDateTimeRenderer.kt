/*
 * Holds only the enum naming the four start and end, date and time fields that a pick can target.
 */
package com.vallelix.controller.adapter.delegates.renderers.events

/** An event's date and time fields, as the event composer shows and picks them. */
class EventDateTimeRenderer {
    /** Which of an event's date and time fields a pick is for. */
    enum class EventDateTimeType {
        START_DATE,
        START_TIME,
        END_DATE,
        END_TIME,
    }
}
