/*
 * Supplies Compose colors for the toolbar, accent, links and buttons. Each getter checks
 * isPreviewMode: in a layout preview it returns a fixed sample color resource, and otherwise it
 * wraps the matching color int from the NetworkColors singleton in a Compose Color. The getters
 * hold no state of their own and must be called from a composable.
 */
package com.vallelix.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource

import com.vallelix.util.NetworkColors

import nl.vallelix.vallelix.R

object NetworkColorsComposableUtils {

    @Composable
    fun getToolbarBgColor(): Color {
        // Preview rendering takes the resource branch, so NetworkColors.getInstance() is never
        // reached there.
        return if (isPreviewMode()) {
            colorResource(id = R.color.toolbar_background_sample)
        } else {
            Color(NetworkColors.getInstance().toolbarBgColor)
        }
    }

    @Composable
    fun getAccentColorForWhiteBackground(): Color {
        return if (isPreviewMode()) {
            colorResource(id = R.color.toolbar_background_sample)
        } else {
            Color(NetworkColors.getInstance().accentColorForWhiteBackground)
        }
    }

    @Composable
    fun getToolbarFgColor(): Color {
        return if (isPreviewMode()) {
            colorResource(id = R.color.toolbar_foreground_sample)
        } else {
            Color(NetworkColors.getInstance().toolbarFgColor)
        }
    }

    @Composable
    fun getLinkColor(): Color {
        return if (isPreviewMode()) {
            colorResource(id = R.color.linkColor)
        } else {
            Color(NetworkColors.getInstance().getNetworkLinkColor())
        }
    }

    @Composable
    fun getButtonColor(): Color {
        return if (isPreviewMode()) {
            colorResource(id = R.color.buttonPrimary)
        } else {
            Color(NetworkColors.getInstance().getNetworkButtonColor())
        }
    }

    /**
     * True while composing inside a tooling preview or inspector.
     */
    @Composable
    fun isPreviewMode() = LocalInspectionMode.current
}
