/*
 * Only the paint color changes; other paint settings are left as they are. The eid stays readable
 * by code that finds this span in the text.
 */
package com.vallelix.controller.message

import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.annotation.ColorInt

/**
 * Marks a mention of [eid] in a text and draws it in the given [color] (the network's link color).
 */
class MentionSpan(
    val eid: String,
    @ColorInt private val color: Int,
) : CharacterStyle() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = color
    }
}
