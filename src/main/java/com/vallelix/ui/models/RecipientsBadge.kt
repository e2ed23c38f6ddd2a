package com.vallelix.ui.models

/**
 * headerSpanLength is a character position within title, paired with the text it indexes.
 */
data class RecipientsBadge(
    val title: CharSequence,
    val headerSpanLength: Int,
)
