package com.vallelix.feature.activation

import androidx.annotation.ColorInt

/**
 * What the password-strength view shows for a password: a title and hint, how full the strength bar is (0 to 100)
 * and in which color, and whether it is shown at all.
 */
data class PasswordStatus(
    val title: String,
    val description: String,
    @ColorInt val color: Int,
    val visibility: Boolean,
    val strength: Int,
)
