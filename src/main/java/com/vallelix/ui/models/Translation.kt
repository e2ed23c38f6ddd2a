package com.vallelix.ui.models

/**
 * A translated title and body of an item; [isTranslationApplied] tells whether the translation is
 * shown in place of the original.
 */
data class Translation(
    val title: String?,
    val body: String,
    val isTranslationApplied: Boolean = false,
)
