package com.vallelix.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

/** Drawables made in code. */
object DrawableUtils {
    /** A circle filled with [color] with a white border [borderWidth] dp wide. */
    fun generateBorderedCircleDrawable(context: Context, color: Int = android.graphics.Color.TRANSPARENT, borderWidth: Float): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, context.resources.displayMetrics)
            setStroke(px.toInt(), android.graphics.Color.WHITE)
        }
}
