/*
 * Builds a menu item's icon in code: the tinted icon alone, or a LayerDrawable with the Count
 * drawable over it, both layers sharing the same bounds.
 */
package com.vallelix.ui.view.actionItemBadge

import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.MenuItemCompat
import com.vallelix.util.NetworkColors

/** A toolbar action drawn as an icon in the network's toolbar colour, with a count on it while there is one. */
object ActionItemBadge {

    /**
     * Lets Java call ActionItemBadge.update directly, without INSTANCE.
     */
    @JvmStatic
    fun update(activity: Activity, menuItem: MenuItem, @DrawableRes iconRes: Int, description: String, badgeCount: Int) {
        val color = NetworkColors.getInstance().toolbarFgColor
        // mutate gives this drawable its own state, so the tint doesn't reach other drawables
        // loaded from the same resource.
        val icon = AppCompatResources.getDrawable(activity, iconRes)!!.mutate().apply { setTint(color) }
        // A count of zero or less shows the plain icon; the count is drawn in full, so 120 shows
        // "120".
        menuItem.icon = if (badgeCount > 0) LayerDrawable(arrayOf(icon, Count(badgeCount.toString(), color))) else icon
        MenuItemCompat.setContentDescription(menuItem, description)
    }

    /** The count in a small circle at the icon's top end. */
    private class Count(private val text: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val digits = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        override fun draw(canvas: Canvas) {
            // With bounds from 0 to 96: radius 24, circle center at (72, 24), text size 33.6.
            val radius = bounds.width() / 4f
            val x = bounds.right - radius
            val y = bounds.top + radius
            canvas.drawCircle(x, y, radius, circle)
            digits.textSize = radius * 1.4f
            digits.color = if (circle.color == android.graphics.Color.WHITE) android.graphics.Color.BLACK else android.graphics.Color.WHITE
            // Subtracting the mean of ascent and descent centres the digits vertically on the
            // circle's centre.
            canvas.drawText(text, x, y - (digits.ascent() + digits.descent()) / 2, digits)
        }

        override fun setAlpha(alpha: Int) = Unit
        override fun setColorFilter(colorFilter: ColorFilter?) = Unit

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
