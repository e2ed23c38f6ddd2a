/*
 * Holds the text of a message option's confirmation dialog together with the option it applies.
 */
package com.vallelix.feature.options.message

import androidx.compose.ui.text.AnnotatedString
import java.time.ZonedDateTime

/**
 * The dialog that asks before [option] is applied. [pinnedUntilDate] is the current pin's end, shown when the pin is
 * configured.
 */
data class Confirmation(
    val option: MessageOption,
    val text: Text,
    val pinnedUntilDate: ZonedDateTime? = null,
) {
    /**
     * The dialog shows descriptionAnnotatedString; the plain description only decides whether any
     * text shows. An empty positiveButton means the option is applied without asking.
     */
    data class Text(
        val title: String,
        val description: String,
        val positiveButton: String,
        val descriptionAnnotatedString: AnnotatedString,
    )
}
