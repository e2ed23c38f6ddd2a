/*
 * Adds one flag to Message; neither tile model implements it.
 */
package com.vallelix.ui.models

/**
 * A reply whose parent comment may have been deleted.
 */
interface HasDeletableParentComment : Message {
    val isParentCommentDeleted: Boolean
}
