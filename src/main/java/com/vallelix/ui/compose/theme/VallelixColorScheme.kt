/*
 * Holds every colour role of the Vallelix theme, one constructor value per design token, plus two
 * gradient lists. The properties in the body store nothing: each getter returns one constructor
 * value, so several names can share one colour and follow it whenever a scheme is built or copied.
 * As a data class, equals, hashCode and copy cover only the constructor values, never these
 * aliases. Changing one constructor value therefore recolours every alias that reads it.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour roles of the Vallelix theme, built by the light and dark schemes in Theme.kt and read through
 * VallelixTheme.colorScheme. The screens read the background, text and foreground roles below, which are the same
 * colours under the names of the design tokens.
 */
data class VallelixColorScheme(
    val decorationBrand: Color,
    val decorationActive: Color,
    val decorationInteractive: Color,
    val decorationTextOnColor: Color,
    val decorationSelected: Color,
    val decorationShade70: Color,
    val decorationShade60: Color,
    val decorationWarning: Color,
    val decorationDanger: Color,
    val decorationTextOnBrand: Color,
    val decorationBrandContrast: Color,
    val decorationPrimary: Color,
    val decorationPrimaryContrast: Color,
    val decorationShade10: Color,
    val decorationShade20: Color,
    val decorationBrandLightness: Color,
    val decorationBrandAccent: Color,
    val decorationShade30: Color,
    val decorationShade05: Color,
    val decorationShade10_05: Color,
    val decorationDark: Color,
    val divider: Color,
    val dividerActive: Color,
    val dividerDisabled: Color,
    val backgroundCloseFriends: Color,
    val backgroundBrandPrimary: Color,
    val backgroundBrandSecondary: Color,
    val backgroundNetworkSquare: Color,
    val backgroundShow: Color,
    val backgroundHide: Color,
    val backgroundShowProfileActive: Color,
    val backgroundShowProfilePressed: Color,
    val backgroundShowProfileDefault: Color,
    val backgroundShowProfileHover: Color,
    val backgroundShowProfileDGrayPressed: Color,
    val backgroundShowProfileDGrayActive: Color,
    val backgroundShowProfileDGray: Color,
    val backgroundShowProfileDGrayDisabled: Color,
    val backgroundShowProfileDGrayHover: Color,
    val backgroundShowProfileDotOnline: Color,
    val backgroundShowProfileDotOnlineSuccess: Color,
    val backgroundShowProfileDotOnlineSuccessPressed: Color,
    val backgroundShowProfileDotOnlineWarning: Color,
    val backgroundShowProfileDotOnlineWarningPressed: Color,
    val backgroundShowProfileDotOnlineException: Color,
    val backgroundShowProfileDotOnlineExceptionPressed: Color,
    val backgroundUnreadUnderline: Color,
    val backgroundUnreadDot: Color,
    val backgroundUnreadDotPressed: Color,
    val backgroundUnreadDotDefault: Color,
    val backgroundUnreadDotPressedBorder: Color,
    val backgroundBadge: Color,
    val backgroundStartChatCard: Color,
    val backgroundStartChatIcon: Color,
    val backgroundReadOverviewMookup: Color,
    val backgroundReadOverviewUnreadNotice: Color,
    val borderShowProfileActive: Color,
    val borderShowProfilePressed: Color,
    val borderShowProfileDefault: Color,
    val borderShowProfileDGrayPressed: Color,
    val borderShowProfileDGrayActive: Color,
    val borderShowProfileDotOnlineSuccess: Color,
    val borderShowProfileDotOnlineSuccessPressed: Color,
    val borderShowProfileDotOnlineWarning: Color,
    val borderShowProfileDotOnlineWarningPressed: Color,
    val borderShowProfileDotOnlineException: Color,
    val borderDotReadSuccess: Color,
    val borderDotReadSuccessHover: Color,
    val borderDotDeliverSuccess: Color,
    val borderDotReadFailed: Color,
    val borderDotReadFailedHover: Color,
    val borderDotDeliverFailed: Color,
    val borderDotReadJoin: Color,
    val overlay20: Color,
    val overlay80: Color,
    val shadowLight: Color,
    val shadowDark: Color,
    val profilePlaceholderIcon: Color,
    val profilePlaceholderBackground: Color,
    val profileImageBorder: Color,
    val gradients0To70: List<Color>,
    val gradients0To100: List<Color>,
) {
    // bgPrimary and bgPrimaryAlt return the same colour, backgroundShow; giving them separate
    // colours means changing one getter.
    val bgPrimary: Color get() = backgroundShow
    val bgPrimaryAlt: Color get() = backgroundShow
    // Both secondary backgrounds read backgroundNetworkSquare.
    val bgSecondary: Color get() = backgroundNetworkSquare
    val bgSecondaryAlt: Color get() = backgroundNetworkSquare
    // The tertiary pair splits across two shades: decorationShade05 here and decorationShade10 for
    // the alternate.
    val bgTertiary: Color get() = decorationShade05
    val bgTertiaryAlt: Color get() = decorationShade10
    // The overlay background reuses shadowDark.
    val bgOverlay: Color get() = shadowDark
    // Each text getter maps to a decoration value; a change to that decoration value also changes
    // the text colour.
    val textPrimary: Color get() = decorationTextOnColor
    val textSecondary: Color get() = decorationShade70
    // decorationShade60 feeds both textTertiary and fgTertiary below.
    val textTertiary: Color get() = decorationShade60
    // decorationActive feeds both textQuarterary and utilityGray500.
    val textQuarterary: Color get() = decorationActive
    val textPlaceholder: Color get() = decorationPrimary
    val textDisabled: Color get() = decorationPrimaryContrast
    val textPrimaryOnBrand: Color get() = decorationTextOnBrand
    // fgWhite returns decorationBrand as it stands, so its colour follows decorationBrand.
    val fgWhite: Color get() = decorationBrand
    val fgTertiary: Color get() = decorationShade60
    // Reads the online dot background role.
    val fgQuinary: Color get() = backgroundShowProfileDotOnline
    val utilityGray500: Color get() = decorationActive
}
