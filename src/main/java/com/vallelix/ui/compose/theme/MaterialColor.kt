/*
 * Exposes every Material 3 colour role twice, once from the baseline light scheme and once from
 * the baseline dark scheme, as flat named properties. Both schemes are built when the object is
 * first accessed, and each property copies one role out of them, so the values never change at run
 * time. Because the schemes are created without arguments, every colour here comes from Material's
 * defaults and none from the brand colours.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The Material colour roles of the light and dark schemes that Theme.kt gives MaterialTheme: Material 3's baseline
 * colours, so Material components look the same for every brand.
 */
object MaterialColor {
    /**
     * Built with no arguments, so it holds Material's default light baseline.
     */
    private val light = lightColorScheme()
    /**
     * Material's default dark baseline, likewise built with no arguments.
     */
    private val dark = darkColorScheme()

    /**
     * Each Light property reads the role of the same name from light; a new role needs its own
     * line here and in the dark block.
     */
    val primaryLight: Color = light.primary
    val onPrimaryLight: Color = light.onPrimary
    val primaryContainerLight: Color = light.primaryContainer
    val onPrimaryContainerLight: Color = light.onPrimaryContainer
    val secondaryLight: Color = light.secondary
    val onSecondaryLight: Color = light.onSecondary
    val secondaryContainerLight: Color = light.secondaryContainer
    val onSecondaryContainerLight: Color = light.onSecondaryContainer
    val tertiaryLight: Color = light.tertiary
    val onTertiaryLight: Color = light.onTertiary
    val tertiaryContainerLight: Color = light.tertiaryContainer
    val onTertiaryContainerLight: Color = light.onTertiaryContainer
    /**
     * The error roles follow the same on-colour pairing: text or icons drawn on errorLight use
     * onErrorLight.
     */
    val errorLight: Color = light.error
    val onErrorLight: Color = light.onError
    val errorContainerLight: Color = light.errorContainer
    val onErrorContainerLight: Color = light.onErrorContainer
    val backgroundLight: Color = light.background
    val onBackgroundLight: Color = light.onBackground
    val surfaceLight: Color = light.surface
    val onSurfaceLight: Color = light.onSurface
    val surfaceVariantLight: Color = light.surfaceVariant
    val onSurfaceVariantLight: Color = light.onSurfaceVariant
    /**
     * Outline roles for borders and dividers; outlineVariant is the lower-emphasis of the two.
     */
    val outlineLight: Color = light.outline
    val outlineVariantLight: Color = light.outlineVariant
    val scrimLight: Color = light.scrim
    /**
     * The inverse roles are meant for elements that contrast with the surrounding surface.
     */
    val inverseSurfaceLight: Color = light.inverseSurface
    val inverseOnSurfaceLight: Color = light.inverseOnSurface
    val inversePrimaryLight: Color = light.inversePrimary
    /**
     * The tonal surface roles, from dim and bright to the five container levels, ordered lowest to
     * highest.
     */
    val surfaceDimLight: Color = light.surfaceDim
    val surfaceBrightLight: Color = light.surfaceBright
    val surfaceContainerLowestLight: Color = light.surfaceContainerLowest
    val surfaceContainerLowLight: Color = light.surfaceContainerLow
    val surfaceContainerLight: Color = light.surfaceContainer
    val surfaceContainerHighLight: Color = light.surfaceContainerHigh
    val surfaceContainerHighestLight: Color = light.surfaceContainerHighest
    /**
     * The dark block mirrors the light block role for role, so the two stay the same length and
     * order.
     */
    val primaryDark: Color = dark.primary
    val onPrimaryDark: Color = dark.onPrimary
    val primaryContainerDark: Color = dark.primaryContainer
    val onPrimaryContainerDark: Color = dark.onPrimaryContainer
    val secondaryDark: Color = dark.secondary
    val onSecondaryDark: Color = dark.onSecondary
    val secondaryContainerDark: Color = dark.secondaryContainer
    val onSecondaryContainerDark: Color = dark.onSecondaryContainer
    val tertiaryDark: Color = dark.tertiary
    val onTertiaryDark: Color = dark.onTertiary
    val tertiaryContainerDark: Color = dark.tertiaryContainer
    val onTertiaryContainerDark: Color = dark.onTertiaryContainer
    val errorDark: Color = dark.error
    val onErrorDark: Color = dark.onError
    val errorContainerDark: Color = dark.errorContainer
    val onErrorContainerDark: Color = dark.onErrorContainer
    val backgroundDark: Color = dark.background
    val onBackgroundDark: Color = dark.onBackground
    val surfaceDark: Color = dark.surface
    val onSurfaceDark: Color = dark.onSurface
    val surfaceVariantDark: Color = dark.surfaceVariant
    val onSurfaceVariantDark: Color = dark.onSurfaceVariant
    val outlineDark: Color = dark.outline
    val outlineVariantDark: Color = dark.outlineVariant
    val scrimDark: Color = dark.scrim
    val inverseSurfaceDark: Color = dark.inverseSurface
    val inverseOnSurfaceDark: Color = dark.inverseOnSurface
    val inversePrimaryDark: Color = dark.inversePrimary
    val surfaceDimDark: Color = dark.surfaceDim
    val surfaceBrightDark: Color = dark.surfaceBright
    val surfaceContainerLowestDark: Color = dark.surfaceContainerLowest
    val surfaceContainerLowDark: Color = dark.surfaceContainerLow
    val surfaceContainerDark: Color = dark.surfaceContainer
    val surfaceContainerHighDark: Color = dark.surfaceContainerHigh
    val surfaceContainerHighestDark: Color = dark.surfaceContainerHighest
}
