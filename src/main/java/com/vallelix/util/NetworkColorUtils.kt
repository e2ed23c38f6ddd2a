package com.vallelix.util

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout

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

    /** The tabs' background, their titles (the selected one stronger) and the selection line. */
    @JvmStatic
    fun updateTabLayoutColors(tabLayout: TabLayout) {
        val colors = NetworkColors.getInstance()
        tabLayout.setBackgroundColor(colors.toolbarBgColor)
        tabLayout.setTabTextColors(colors.defaultToolbarFgColor, colors.toolbarFgColor)
        tabLayout.setSelectedTabIndicatorColor(colors.toolbarFgColor)
    }
}
