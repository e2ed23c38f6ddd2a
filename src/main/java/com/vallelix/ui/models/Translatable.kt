/*
 * Extends Message with the translation it may show instead of its own text.
 */
package com.vallelix.ui.models

/**
 * A message that can be shown translated; translation is null while it shows the original.
 */
interface Translatable : Message {
    val translation: Translation?
}
