/*
 * Holds an event's location text and a flag saying whether it was edited.
 */
package com.vallelix.ui.models

data class EventLocation(
    val location: CharSequence,
    val isEdited: Boolean
)
