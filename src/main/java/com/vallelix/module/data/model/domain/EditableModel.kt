/*
 * Adds the last edit date to a message and a flag telling whether it was edited.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

/**
 * A message that can be edited; [editedDate] is the last edit, null when never edited.
 */
interface EditableModel : MessageModel {
    val editedDate: Date?
    val isEdited: Boolean
}
