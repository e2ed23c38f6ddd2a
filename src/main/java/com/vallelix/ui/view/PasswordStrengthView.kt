/*
 * Stacks its inflated layout vertically; render sets texts, bar and visibilities in one call,
 * replacing the whole state each time.
 */
package com.vallelix.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import nl.vallelix.vallelix.databinding.ViewPasswordStrengthBinding

/**
 * How strong the password being typed is: a title, a bar filled from 0 to 100 in the strength's color, and a hint on
 * how to make it stronger.
 */
class PasswordStrengthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The third argument attaches the inflated views to this layout, so no addView is needed.
     */
    private val binding = ViewPasswordStrengthBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = VERTICAL
    }

    /**
     * isStrengthVisible shows or hides the title and the bar, isDescriptionVisible the hint; with both hidden the view
     * takes no space.
     */
    fun render(
        title: String,
        description: String,
        strength: Int,
        @ColorInt color: Int,
        isStrengthVisible: Boolean,
        isDescriptionVisible: Boolean,
    ) = with(binding) {
        passwordStrengthTitle.text = title
        // Out-of-range values are clamped: with a bar max of 100, -5 shows as 0 and 130 as 100.
        passwordStrengthBar.progress = strength.coerceIn(0, passwordStrengthBar.max)
        // color is a colour value, not a resource id, and tints the bar's filled part.
        passwordStrengthBar.progressTintList = ColorStateList.valueOf(color)
        passwordStrengthDescription.text = description

        // isVisible from core-ktx sets GONE when false, so hidden parts free their space.
        passwordStrengthTitle.isVisible = isStrengthVisible
        passwordStrengthBar.isVisible = isStrengthVisible
        passwordStrengthDescription.isVisible = isDescriptionVisible
        isVisible = isStrengthVisible || isDescriptionVisible
    }
}
