/*
 * Represents an event date as either a single day or a span; both variants expose time and
 * dateText strings.
 */
package com.vallelix.ui.models

sealed class EventDate {
    abstract val time: String
    abstract val dateText: String

    data class Simple(
        val month: CharSequence,
        val day: CharSequence,
        override val time: String,
        override val dateText: String
    ) : EventDate()

    /**
     * A span variant, where start and end take the place of Simple's month and day.
     */
    data class Multi(
        val start: CharSequence,
        val end: CharSequence,
        override val time: String,
        override val dateText: String
    ) : EventDate()
}
