/*
 * Styles a text view in code as a grey, evenly padded, clickable bar.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import nl.vallelix.vallelix.R

/** The bar over a list naming the filter it shows; a tap opens the filter's choices. */
class FilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Runs after the superclass has read the XML attributes, so this padding and background
     * replace any given there.
     */
    init {
        val padding = resources.getDimensionPixelSize(R.dimen.view_default_margin)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.color.grey_200)
        isClickable = true
    }
}
