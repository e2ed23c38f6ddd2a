package com.vallelix.util

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Menu
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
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

    /** The status bar in the network's colour. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = NetworkColors.getInstance().statusBarColor
    }

    /** The tabs' background, their titles (the selected one stronger) and the selection line. */
    @JvmStatic
    fun updateTabLayoutColors(tabLayout: TabLayout) {
        val colors = NetworkColors.getInstance()
        tabLayout.setBackgroundColor(colors.toolbarBgColor)
        tabLayout.setTabTextColors(colors.defaultToolbarFgColor, colors.toolbarFgColor)
        tabLayout.setSelectedTabIndicatorColor(colors.toolbarFgColor)
    }

    /** A progress bar in the network's button colour. */
    @JvmStatic
    fun setDefaultProgressBarColor(progressBar: ProgressBar) {
        val color = ColorStateList.valueOf(NetworkColors.getInstance().networkButtonColor)
        progressBar.indeterminateTintList = color
        progressBar.progressTintList = color
    }

    /** The icons of [menu] in the toolbar's foreground colour, or [color]. */
    @JvmStatic
    @JvmOverloads
    fun setMenuIconsTint(menu: Menu, color: Int = NetworkColors.getInstance().toolbarFgColor) {
        for (i in 0 until menu.size()) menu.getItem(i).icon?.let { tintDrawableSafely(it, color) }
    }

    /** Tints [drawable] with [color], on a copy of its state so that other users of the drawable keep theirs. */
    @JvmStatic
    fun tintDrawableSafely(drawable: Drawable, color: Int) {
        drawable.mutate().setTint(color)
    }

    /** A collapsing toolbar's bar, once collapsed, and the status bar above it. */
    @JvmStatic
    fun updateCollapsingToolbarAndStatusBarColors(activity: Activity, layout: CollapsingToolbarLayout) {
        val colors = NetworkColors.getInstance()
        layout.setContentScrimColor(colors.toolbarBgColor)
        layout.setBackgroundColor(colors.toolbarBgColor)
        layout.setCollapsedTitleTextColor(colors.toolbarFgColor)
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = colors.statusBarColor
    }

    @JvmStatic
    fun setToolbarNavigationIconColor(toolbar: Toolbar, color: Int) {
        toolbar.navigationIcon?.let { tintDrawableSafely(it, color) }
    }
}
