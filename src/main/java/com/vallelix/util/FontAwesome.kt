/*
 * Renders icon-font glyphs into bitmap drawables and resolves icon names to glyph strings through
 * string resources. A name such as "arrow-up" is turned into a resource name, looked up by
 * identifier, and drawn centred on a square bitmap. Unknown names fall back to fixed glyph
 * resources instead of failing.
 */
package com.vallelix.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.vallelix.ui.models.FontIconCode
import nl.vallelix.vallelix.R

class FontAwesome(val context: Context) {

    fun createDrawableFromName(name: String, size: Float, iconSize: Float): Drawable {
        val unicode = unicodeFromName(name)
        return createDrawableFromUnicode(unicode, size, iconSize)
    }

    fun createDrawableFromUnicode(
        unicode: String,
        size: Float,
        iconSize: Float
    ): Drawable {
        // `size` is in dp and sets the square bitmap's edge in pixels. `iconSize` goes straight to
        // the text size.
        val convertDpsToPixels = UiUtils.convertDpsToPixels(context, size)
        val paint = Paint().apply {
            textAlign = Paint.Align.CENTER
            textSize = iconSize
            typeface = TypefaceUtils.getTypefaceAwesome(context)
        }

        val b = Bitmap.createBitmap(convertDpsToPixels, convertDpsToPixels, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)

        val xPos = c.width / 2
        // Ascent is negative, so this centres the glyph vertically on the baseline. With height
        // 48, ascent -20 and descent 5, the y position is 24 + 7.5, truncated to 31.
        val yPos = (c.height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()

        c.drawText(unicode, xPos.toFloat(), yPos.toFloat(), paint)
        return BitmapDrawable(context.resources, b)
    }

    private fun unicodeFromName(name: String): String {
        val packageName = context.packageName
        // "arrow-up" is looked up as "fa_arrow_up". `getIdentifier` returns 0 when no such string
        // exists, which triggers the fallback.
        val resId = context.resources.getIdentifier(
            "fa_${name.replace("-", "_")}",
            "string",
            packageName
        )
        return if (resId > 0) {
            context.getString(resId)
        } else {
            context.getString(R.string.fa_circle_solid)
        }
    }

    fun getKnowledgeBaseFontIconCode(name: String) : FontIconCode {
        val packageName = context.packageName
        // Same lookup as `unicodeFromName`, but with a "kb_fa_" prefix.
        val resId = context.resources.getIdentifier(
            "kb_fa_${name.replace("-", "_")}",
            "string",
            packageName
        )
        // Known knowledge-base icons use the knowledge-base font; any unknown name falls back to a
        // question icon in the Vallelix font.
        return if (resId > 0) {
            FontIconCode(context.getString(resId), IconFontRes.KnowledgeBase)
        } else {
            FontIconCode(context.getString(R.string.fa_question_circle), IconFontRes.Vallelix)
        }
    }

    companion object {
        /**
         * Font resource ids that pair with a glyph in `FontIconCode`, so the glyph is drawn with
         * the matching font.
         */
        object IconFontRes {
            val Vallelix: Int = R.font.vallelix_icons
            val KnowledgeBase: Int = R.font.knowledge_base_icons
        }
    }
}
