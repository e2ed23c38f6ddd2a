/*
 * Static wrappers around view helpers, so Java callers can use them without extension syntax.
 * setCompoundDrawablesRelativeTint swaps one compound drawable for a tinted copy and puts all four
 * back. tintBackgroundWithAlpha tints the background in place.
 */
package com.vallelix.extensions

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

/** View helpers in static form, for callers that pass the view as an argument. */
object ViewUtils {

    /** Alpha of [tintBackgroundWithAlpha]'s tint: a light wash of the colour (20 %). */
    private const val BACKGROUND_TINT_ALPHA = 0x33

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.setVisible(visible)
    }

    /**
     * Tints the compound drawable at [index] of [textView] (relative order: 0 start, 1 top, 2 end,
     * 3 bottom) with [checkedColor] while the view is checked and [uncheckedColor] otherwise.
     */
    @JvmStatic
    fun setCompoundDrawablesRelativeTint(textView: TextView, @ColorInt checkedColor: Int, @ColorInt uncheckedColor: Int, index: Int) {
        // Empty slots stay null and are passed back as null.
        val drawables = textView.compoundDrawablesRelative
        // An index outside 0 to 3, or an empty slot, leaves the view as it was.
        val drawable = drawables.getOrNull(index) ?: return
        // wrap and mutate give this view its own drawable, so the tint does not spread to other
        // users of the same resource.
        val tinted = DrawableCompat.wrap(drawable).mutate()
        // The checked entry must come first: a state list takes the first entry that matches, and
        // the empty state set matches any state.
        DrawableCompat.setTintList(
            tinted,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(checkedColor, uncheckedColor),
            ),
        )
        drawables[index] = tinted
        // Setting all four again is what makes the view use the tinted drawable, each sized to its
        // intrinsic bounds.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    /** Tints the view's background with a translucent form of [color]. */
    @JvmStatic
    fun tintBackgroundWithAlpha(view: View, @ColorInt color: Int) {
        // Does nothing when the view has no background; mutate keeps the tint off other views that
        // share the drawable.
        view.background?.mutate()?.setTint(ColorUtils.setAlphaComponent(color, BACKGROUND_TINT_ALPHA))
    }
}
