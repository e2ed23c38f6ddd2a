package com.vallelix.util

import android.app.Activity
import androidx.appcompat.widget.Toolbar

/** Paints screens in the active network's colours ([NetworkColors]). */
object NetworkColorUtils {

    /** The toolbar's background, title and icons, and the status bar above it. */
    @JvmStatic
    fun updateToolbarAndStatusBarColors(activity: Activity, toolbar: Toolbar) {
        val colors = NetworkColors.getInstance()
        toolbar.setBackgroundColor(colors.toolbarBgColor)
        toolbar.setTitleTextColor(colors.toolbarFgColor)
        toolbar.navigationIcon?.setTint(colors.toolbarFgColor)
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = colors.statusBarColor
    }
}
