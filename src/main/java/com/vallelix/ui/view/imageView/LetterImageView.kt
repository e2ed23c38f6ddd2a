/*
 * Draws itself in onDraw rather than from an image: a circle sized to the padded content area,
 * then the letters in white bold over it. setLetters stores the text and requests a redraw.
 */
package com.vallelix.ui.view.imageView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import nl.vallelix.vallelix.R

/**
 * A filled circle with a few letters centered in it, such as a badge count ("3", "99+"). The text shrinks as it gets
 * longer, so it stays inside the circle.
 */
class LetterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var letters: String = ""

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.error)
    }

    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    fun setLetters(letters: String) {
        this.letters = letters
        // The letters double as the content description, so a screen reader reads the badge text.
        contentDescription = letters
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        // Half the shorter content side, so the circle fits a non-square view.
        val radius = minOf(contentWidth, contentHeight) / 2f
        // Nothing is drawn when size or padding leave no room.
        if (radius <= 0f) return

        val centerX = paddingLeft + contentWidth / 2f
        val centerY = paddingTop + contentHeight / 2f
        canvas.drawCircle(centerX, centerY, radius, circlePaint)

        // An empty string leaves only the circle.
        if (letters.isEmpty()) return
        // One or two letters take about half the diameter; each further letter makes the text smaller.
        letterPaint.textSize = radius * (if (letters.length <= 2) 1f else 2f / letters.length * 1.3f)
        // Centered on the middle between the font's ascent and descent, not on the baseline.
        val baseline = centerY - (letterPaint.descent() + letterPaint.ascent()) / 2f
        // With radius 20, "7" is drawn at 20 px, "99+" at about 17 px and "1000" at 13 px.
        canvas.drawText(letters, centerX, baseline, letterPaint)
    }
}
