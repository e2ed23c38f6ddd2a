/*
 * A Message with a raw Long timestamp, its display string and an edited flag.
 */
package com.vallelix.ui.models

interface HasTimestamp : Message {
    val timeStamp: Long
    val timeStampDisplay: String
    val isEdited: Boolean
}
