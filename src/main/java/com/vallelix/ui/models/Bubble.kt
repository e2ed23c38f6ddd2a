/*
 * Holds display text both as a deprecated plain sequence and as styled Compose text, with an
 * optional drawable icon defaulting to 0.
 */
package com.vallelix.ui.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.AnnotatedString

data class Bubble(
    @Deprecated("Use annotatedString instead.")
    val text: CharSequence,
    val annotatedString: AnnotatedString,
    @param:DrawableRes val icon: Int = 0,
)
