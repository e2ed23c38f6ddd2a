package com.vallelix.ui.models

/**
 * The first recipient of a message as its header names it: [name], under [parentName] when the
 * recipient belongs to a parent (a department's business unit, for example).
 */
data class RecipientTitle(
    val name: String,
    val parentName: String?,
)
