package com.vallelix.ui.models

/**
 * fadeStartIndex is a character position within recipients, paired with the text it indexes.
 */
data class RecipientsBadge(
    val recipients: CharSequence,
    val fadeStartIndex: Int,
)
