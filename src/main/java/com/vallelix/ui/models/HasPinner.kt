/*
 * A Message with optional pin information, given as a plain CharSequence or as Compose
 * AnnotatedString text.
 */
package com.vallelix.ui.models

import androidx.compose.ui.text.AnnotatedString

interface HasPinner : Message {
    @Deprecated("Use pinInfoAnnotatedString")
    val pinInfo: CharSequence?
    val pinInfoAnnotatedString: AnnotatedString?
}
