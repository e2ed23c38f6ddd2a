/*
 * Builds the app theme from two parts: fixed Material light and dark color schemes, and an
 * app-specific set of colors, text styles, spacings and corner radii, each exposed through its own
 * composition local. VallelixTheme picks the dark or light builder from darkTheme and passes it
 * the caller's brand palette and secondary color. It then builds typography, spacing and radius,
 * provides all of them together with an image preview handler, and enters MaterialTheme with the
 * matching fixed Material scheme. The locals' default factories return placeholder values, so
 * reads made outside VallelixTheme still get a value. Typography, spacing and radius are the same
 * for every brand and in both dark and light mode.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ColorImage
import coil3.ImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.AsyncImagePreviewHandler
import coil3.compose.LocalAsyncImagePreviewHandler
import coil3.compose.asPainter
import coil3.request.ImageRequest

/**
 * Material light scheme built once at file load from fixed MaterialColor values; it does not
 * depend on brand colors and is shared by every VallelixTheme call with darkTheme false.
 */
private val lightColorScheme: ColorScheme = lightColorScheme(
    primary = MaterialColor.primaryLight,
    onPrimary = MaterialColor.onPrimaryLight,
    primaryContainer = MaterialColor.primaryContainerLight,
    onPrimaryContainer = MaterialColor.onPrimaryContainerLight,
    secondary = MaterialColor.secondaryLight,
    onSecondary = MaterialColor.onSecondaryLight,
    secondaryContainer = MaterialColor.secondaryContainerLight,
    onSecondaryContainer = MaterialColor.onSecondaryContainerLight,
    tertiary = MaterialColor.tertiaryLight,
    onTertiary = MaterialColor.onTertiaryLight,
    tertiaryContainer = MaterialColor.tertiaryContainerLight,
    onTertiaryContainer = MaterialColor.onTertiaryContainerLight,
    error = MaterialColor.errorLight,
    onError = MaterialColor.onErrorLight,
    errorContainer = MaterialColor.errorContainerLight,
    onErrorContainer = MaterialColor.onErrorContainerLight,
    background = MaterialColor.backgroundLight,
    onBackground = MaterialColor.onBackgroundLight,
    surface = MaterialColor.surfaceLight,
    onSurface = MaterialColor.onSurfaceLight,
    surfaceVariant = MaterialColor.surfaceVariantLight,
    onSurfaceVariant = MaterialColor.onSurfaceVariantLight,
    outline = MaterialColor.outlineLight,
    outlineVariant = MaterialColor.outlineVariantLight,
    scrim = MaterialColor.scrimLight,
    inverseSurface = MaterialColor.inverseSurfaceLight,
    inverseOnSurface = MaterialColor.inverseOnSurfaceLight,
    inversePrimary = MaterialColor.inversePrimaryLight,
    surfaceDim = MaterialColor.surfaceDimLight,
    surfaceBright = MaterialColor.surfaceBrightLight,
    surfaceContainerLowest = MaterialColor.surfaceContainerLowestLight,
    surfaceContainerLow = MaterialColor.surfaceContainerLowLight,
    surfaceContainer = MaterialColor.surfaceContainerLight,
    surfaceContainerHigh = MaterialColor.surfaceContainerHighLight,
    surfaceContainerHighest = MaterialColor.surfaceContainerHighestLight,
)

/**
 * Material dark scheme and counterpart of lightColorScheme. Each role listed takes the
 * MaterialColor entry of the same name with the Dark suffix, so the two schemes match role for
 * role as long as both lists name the same roles. Like the light scheme, it is built once when the
 * file is loaded and never reads brand colors, so every brand sees the same Material component
 * colors in dark mode. Roles not passed here keep whatever default darkColorScheme gives them.
 * VallelixTheme hands this scheme to MaterialTheme only when darkTheme is true.
 */
private val darkColorScheme: ColorScheme = darkColorScheme(
    primary = MaterialColor.primaryDark,
    onPrimary = MaterialColor.onPrimaryDark,
    primaryContainer = MaterialColor.primaryContainerDark,
    onPrimaryContainer = MaterialColor.onPrimaryContainerDark,
    secondary = MaterialColor.secondaryDark,
    onSecondary = MaterialColor.onSecondaryDark,
    secondaryContainer = MaterialColor.secondaryContainerDark,
    onSecondaryContainer = MaterialColor.onSecondaryContainerDark,
    tertiary = MaterialColor.tertiaryDark,
    onTertiary = MaterialColor.onTertiaryDark,
    tertiaryContainer = MaterialColor.tertiaryContainerDark,
    onTertiaryContainer = MaterialColor.onTertiaryContainerDark,
    error = MaterialColor.errorDark,
    onError = MaterialColor.onErrorDark,
    errorContainer = MaterialColor.errorContainerDark,
    onErrorContainer = MaterialColor.onErrorContainerDark,
    background = MaterialColor.backgroundDark,
    onBackground = MaterialColor.onBackgroundDark,
    surface = MaterialColor.surfaceDark,
    onSurface = MaterialColor.onSurfaceDark,
    surfaceVariant = MaterialColor.surfaceVariantDark,
    onSurfaceVariant = MaterialColor.onSurfaceVariantDark,
    outline = MaterialColor.outlineDark,
    outlineVariant = MaterialColor.outlineVariantDark,
    scrim = MaterialColor.scrimDark,
    inverseSurface = MaterialColor.inverseSurfaceDark,
    inverseOnSurface = MaterialColor.inverseOnSurfaceDark,
    inversePrimary = MaterialColor.inversePrimaryDark,
    surfaceDim = MaterialColor.surfaceDimDark,
    surfaceBright = MaterialColor.surfaceBrightDark,
    surfaceContainerLowest = MaterialColor.surfaceContainerLowestDark,
    surfaceContainerLow = MaterialColor.surfaceContainerLowDark,
    surfaceContainer = MaterialColor.surfaceContainerDark,
    surfaceContainerHigh = MaterialColor.surfaceContainerHighDark,
    surfaceContainerHighest = MaterialColor.surfaceContainerHighestDark,
)

/**
 * Fallback used when LocalVallelixColorScheme is read outside VallelixTheme. Every color is
 * Color.Unspecified and both gradient lists are empty, so such a read does not fail but draws with
 * unspecified colors and no gradient stops; callers that build a Brush from an empty gradient list
 * should expect no usable gradient there. The compositionLocalOf form means a changed scheme
 * recomposes only the readers of this local.
 */
internal val LocalVallelixColorScheme = compositionLocalOf {
    // The default factory is used only when a read finds no provider above it, so inside
    // VallelixTheme this instance is never seen. Arguments are named, so their order here need not
    // match the light or dark builders, which list a few roles in a different order. Any field
    // added to VallelixColorScheme without a default value must be supplied here as well as in
    // vallelixLightColorScheme and vallelixDarkColorScheme, or the file stops compiling. Indexing
    // either gradient list of this fallback throws, because both lists are empty.
    VallelixColorScheme(
        decorationBrand = Color.Unspecified,
        decorationActive = Color.Unspecified,
        decorationInteractive = Color.Unspecified,
        decorationTextOnColor = Color.Unspecified,
        decorationSelected = Color.Unspecified,
        decorationShade70 = Color.Unspecified,
        decorationShade60 = Color.Unspecified,
        decorationWarning = Color.Unspecified,
        decorationDanger = Color.Unspecified,
        decorationTextOnBrand = Color.Unspecified,
        decorationBrandContrast = Color.Unspecified,
        decorationPrimary = Color.Unspecified,
        decorationPrimaryContrast = Color.Unspecified,
        decorationShade10 = Color.Unspecified,
        decorationShade20 = Color.Unspecified,
        decorationBrandLightness = Color.Unspecified,
        decorationBrandAccent = Color.Unspecified,
        decorationShade30 = Color.Unspecified,
        decorationShade05 = Color.Unspecified,
        decorationShade10_05 = Color.Unspecified,
        decorationDark = Color.Unspecified,
        divider = Color.Unspecified,
        dividerActive = Color.Unspecified,
        dividerDisabled = Color.Unspecified,
        backgroundCloseFriends = Color.Unspecified,
        backgroundBrandPrimary = Color.Unspecified,
        backgroundBrandSecondary = Color.Unspecified,
        backgroundNetworkSquare = Color.Unspecified,
        backgroundShow = Color.Unspecified,
        backgroundHide = Color.Unspecified,
        backgroundShowProfileActive = Color.Unspecified,
        backgroundShowProfilePressed = Color.Unspecified,
        backgroundShowProfileDefault = Color.Unspecified,
        backgroundShowProfileHover = Color.Unspecified,
        backgroundShowProfileDGrayPressed = Color.Unspecified,
        backgroundShowProfileDGrayActive = Color.Unspecified,
        backgroundShowProfileDGray = Color.Unspecified,
        backgroundShowProfileDGrayDisabled = Color.Unspecified,
        backgroundShowProfileDGrayHover = Color.Unspecified,
        backgroundShowProfileDotOnline = Color.Unspecified,
        backgroundShowProfileDotOnlineSuccess = Color.Unspecified,
        backgroundShowProfileDotOnlineSuccessPressed = Color.Unspecified,
        backgroundShowProfileDotOnlineWarning = Color.Unspecified,
        backgroundShowProfileDotOnlineWarningPressed = Color.Unspecified,
        backgroundShowProfileDotOnlineException = Color.Unspecified,
        backgroundShowProfileDotOnlineExceptionPressed = Color.Unspecified,
        backgroundUnreadUnderline = Color.Unspecified,
        backgroundUnreadDot = Color.Unspecified,
        backgroundUnreadDotPressed = Color.Unspecified,
        backgroundUnreadDotDefault = Color.Unspecified,
        backgroundUnreadDotPressedBorder = Color.Unspecified,
        backgroundBadge = Color.Unspecified,
        backgroundStartChatCard = Color.Unspecified,
        backgroundStartChatIcon = Color.Unspecified,
        backgroundReadOverviewMookup = Color.Unspecified,
        backgroundReadOverviewUnreadNotice = Color.Unspecified,
        borderShowProfileActive = Color.Unspecified,
        borderShowProfilePressed = Color.Unspecified,
        borderShowProfileDefault = Color.Unspecified,
        borderShowProfileDGrayPressed = Color.Unspecified,
        borderShowProfileDGrayActive = Color.Unspecified,
        borderShowProfileDotOnlineSuccess = Color.Unspecified,
        borderShowProfileDotOnlineSuccessPressed = Color.Unspecified,
        borderShowProfileDotOnlineWarning = Color.Unspecified,
        borderShowProfileDotOnlineWarningPressed = Color.Unspecified,
        borderShowProfileDotOnlineException = Color.Unspecified,
        borderDotReadSuccess = Color.Unspecified,
        borderDotReadSuccessHover = Color.Unspecified,
        borderDotDeliverSuccess = Color.Unspecified,
        borderDotReadFailed = Color.Unspecified,
        borderDotReadFailedHover = Color.Unspecified,
        borderDotDeliverFailed = Color.Unspecified,
        borderDotReadJoin = Color.Unspecified,
        overlay20 = Color.Unspecified,
        overlay80 = Color.Unspecified,
        shadowLight = Color.Unspecified,
        shadowDark = Color.Unspecified,
        profilePlaceholderIcon = Color.Unspecified,
        profilePlaceholderBackground = Color.Unspecified,
        profileImageBorder = Color.Unspecified,
        gradients0To70 = emptyList(),
        gradients0To100 = emptyList(),
    )
}

/**
 * Fallback used when LocalVallelixTypography is read outside VallelixTheme. Every entry is
 * TextStyle.Default, so text still renders but with no theme font, size, weight or line height,
 * and all named styles look identical.
 */
internal val LocalVallelixTypography = compositionLocalOf {
    // Every entry is the same TextStyle.Default, so variants that differ only in decoration or
    // style lose that difference too. Outside VallelixTheme, textXlBoldItalic is not italic and
    // the Underlined entries are not underlined. Merging a real style over one of these yields the
    // real style's values, since Default sets nothing specific. The factory is used only if no
    // provider exists above the reader. A field added to VallelixTypography without a default
    // value must be listed here and in vallelixTypography, which builds the real styles from the
    // shared fontFamily with sizes from 12 to 30 sp.
    VallelixTypography(
        displaySmRegular = TextStyle.Default,
        displaySmMedium = TextStyle.Default,
        displaySmSemibold = TextStyle.Default,
        displaySmBold = TextStyle.Default,
        displayXsRegular = TextStyle.Default,
        displayXsMedium = TextStyle.Default,
        displayXsSemibold = TextStyle.Default,
        displayXsBold = TextStyle.Default,
        textXlRegular = TextStyle.Default,
        textXlMedium = TextStyle.Default,
        textXlSemibold = TextStyle.Default,
        textXlBold = TextStyle.Default,
        textXlBoldItalic = TextStyle.Default,
        textXlRegularUnderlined = TextStyle.Default,
        textLgRegular = TextStyle.Default,
        textLgMedium = TextStyle.Default,
        textLgSemibold = TextStyle.Default,
        textLgBold = TextStyle.Default,
        textLgRegularUnderlined = TextStyle.Default,
        textLgMediumUnderlined = TextStyle.Default,
        textLgSemiboldUnderlined = TextStyle.Default,
        textMdRegular = TextStyle.Default,
        textMdMedium = TextStyle.Default,
        textMdSemibold = TextStyle.Default,
        textMdBold = TextStyle.Default,
        textMdRegularUnderlined = TextStyle.Default,
        textMdMediumUnderlined = TextStyle.Default,
        textMdSemiboldUnderlined = TextStyle.Default,
        textSmRegular = TextStyle.Default,
        textSmMedium = TextStyle.Default,
        textSmSemibold = TextStyle.Default,
        textSmBold = TextStyle.Default,
        textSmRegularUnderlined = TextStyle.Default,
        textSmMediumUnderlined = TextStyle.Default,
        textSmSemiboldUnderlined = TextStyle.Default,
        textXsRegular = TextStyle.Default,
        textXsMedium = TextStyle.Default,
        textXsSemibold = TextStyle.Default,
        textXsBold = TextStyle.Default,
    )
}

/**
 * Fallback used outside VallelixTheme: every spacing is Dp.Unspecified. Arithmetic or padding with
 * an unspecified Dp does not give a real size, so layouts that read spacing must run inside
 * VallelixTheme to get the values from vallelixSpacing.
 */
internal val LocalVallelixSpacing = compositionLocalOf {
    // The twelve fallback entries mirror vallelixSpacing one to one. For example, spacingMd is
    // 8.dp inside VallelixTheme and Dp.Unspecified here. spacingNone is also Dp.Unspecified rather
    // than 0.dp, so even a zero gap has no real value outside the theme. Code that must work in
    // both cases can test a value with Dp.isSpecified before using it. The factory runs only when
    // no provider is found above the reader. A field added to VallelixSpacing without a default
    // value must appear both here and in vallelixSpacing.
    VallelixSpacing(
        spacingNone = Dp.Unspecified,
        spacingXxs = Dp.Unspecified,
        spacingXs = Dp.Unspecified,
        spacingSm = Dp.Unspecified,
        spacingMd = Dp.Unspecified,
        spacingLg = Dp.Unspecified,
        spacingXl = Dp.Unspecified,
        spacing2Xl = Dp.Unspecified,
        spacing3Xl = Dp.Unspecified,
        spacing4Xl = Dp.Unspecified,
        spacing5Xl = Dp.Unspecified,
        spacing6Xl = Dp.Unspecified,
    )
}

/**
 * Fallback used outside VallelixTheme: every radius is Dp.Unspecified, so shapes built from it
 * carry no usable corner size until VallelixTheme provides vallelixRadius.
 */
internal val LocalVallelixRadius = compositionLocalOf {
    // The eleven fallback radii mirror vallelixRadius one to one. radiusNone and radiusFull are
    // Dp.Unspecified here instead of 0.dp and 9999.dp, so outside the theme neither a square
    // corner nor a fully rounded one can be built from this object. As with the other locals, the
    // factory runs only when no provider is found above the reader. A field added to
    // VallelixRadius without a default value must be listed here and in vallelixRadius, or the
    // file no longer compiles.
    VallelixRadius(
        radiusNone = Dp.Unspecified,
        radiusXxs = Dp.Unspecified,
        radiusXs = Dp.Unspecified,
        radiusSm = Dp.Unspecified,
        radiusMd = Dp.Unspecified,
        radiusLg = Dp.Unspecified,
        radiusXl = Dp.Unspecified,
        radius2Xl = Dp.Unspecified,
        radius3Xl = Dp.Unspecified,
        radius4Xl = Dp.Unspecified,
        radiusFull = Dp.Unspecified,
    )
}

/**
 * Root theme that supplies the Vallelix color, typography, spacing and radius locals and wraps
 * content in MaterialTheme. The darkTheme default is true only when both the composition is in
 * inspection mode (an IDE preview) and the system is in dark mode, so at runtime callers get the
 * light scheme unless they pass darkTheme = true themselves. Brand colors from the colors argument
 * reach only the Vallelix scheme; the Material scheme is chosen by darkTheme alone and ignores
 * them.
 */
@Composable
public fun VallelixTheme(
    colors: ThemeColors = ThemeColors.default(),
    darkTheme: Boolean = LocalInspectionMode.current && isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // In previews, images show as a plain gray placeholder instead of being loaded
    val defaultAsyncImagePreview = remember {
        // remember keeps a single handler object for as long as this VallelixTheme call stays in
        // the composition. The value provided to LocalAsyncImagePreviewHandler therefore keeps its
        // identity across recompositions, and no new object is allocated each time colors or
        // darkTheme change. The object has no state of its own, so sharing one instance across
        // every image request under this theme has no side effects between requests.
        object : AsyncImagePreviewHandler {
            /**
             * The result depends only on request.context. The request's data, size and other
             * options are not read, so every image shown through this handler gets the same gray
             * placeholder whatever its source. The function returns straight away, without
             * suspending and without reading from disk or network, so a preview never waits on an
             * image load.
             */
            override suspend fun handle(
                loader: ImageLoader,
                request: ImageRequest,
            ): AsyncImagePainter.State {
                // ColorImage takes a packed ARGB Int rather than a Compose Color, which is why
                // toArgb is applied to the opaque Color.Gray. asPainter then wraps that Coil image
                // in a Compose Painter, using the request's context for the conversion. To change
                // the placeholder, only a different Color is needed here, and any alpha it carries
                // is kept in the ARGB value.
                val painter = ColorImage(Color.Gray.toArgb()).asPainter(request.context)
                // The state returned is Loading, not Success, so a preview shows images as if they
                // were still loading. Code that branches on the painter state renders its loading
                // branch, and onSuccess callbacks or success-only content do not appear. The gray
                // painter travels inside the Loading state, so an image composable that draws the
                // state's painter still shows a gray block of its laid-out size.
                return AsyncImagePainter.State.Loading(painter = painter)
            }
        }
    }

    // Dark and light Vallelix schemes are built from the same brand palette and secondary color;
    // only the mapping of roles to palette steps differs. The scheme is rebuilt on each
    // composition of this function, and any change to colors or darkTheme flows into
    // LocalVallelixColorScheme.
    val colorScheme = if (darkTheme) {
        // Dark branch. With the same brand palette, a role can land on a different step or leave
        // the brand entirely. decorationSelected is brand step 700 in light mode but fixed gray
        // dark 300 here, while decorationInteractive is brand step 500 in both. The scheme is not
        // wrapped in remember, so each recomposition builds a new VallelixColorScheme. Under the
        // default structural equality of compositionLocalOf, whether readers then recompose
        // depends on how VallelixColorScheme defines equals.
        vallelixDarkColorScheme(colors.brandPrimaryColors, colors.secondaryColor)
    } else {
        // Light branch. It is the one taken at runtime unless a caller passes darkTheme = true. It
        // draws more roles from the brand palette than the dark branch does. For example,
        // backgroundCloseFriends is brand step 50 here, while the dark builder uses a fixed
        // background color for it. secondaryColor lands unchanged in backgroundBrandSecondary
        // whichever branch runs, so a new secondary color shows in both modes.
        vallelixLightColorScheme(colors.brandPrimaryColors, colors.secondaryColor)
    }
    // vallelixTypography builds every TextStyle anew on each composition of VallelixTheme, since
    // it is not remembered. Its values depend neither on colors nor on darkTheme, so each build
    // yields the same styles. The shared fontFamily is applied to every style, so replacing that
    // family changes all Vallelix text at once. MaterialTheme keeps its own typography argument
    // and is not affected by these styles.
    val vallelixTypography = vallelixTypography()
    // Spacing takes no arguments and is the same in light and dark mode and for every brand, so a
    // gap changes only when vallelixSpacing itself is edited. Like typography, it is rebuilt on
    // each composition of VallelixTheme rather than remembered, and each build gives the same Dp
    // values.
    val vallelixSpacing = vallelixSpacing()
    // Radius is built the same way as spacing, from no arguments and without remember. It reaches
    // composables only through LocalVallelixRadius. MaterialTheme receives its own shapes value,
    // so Material component corners do not follow these radii unless code applies them itself.
    val vallelixRadius = vallelixRadius()

    // All Vallelix locals are provided before MaterialTheme is entered, so both the content and
    // anything MaterialTheme composes can read them. The preview handler is installed here too, so
    // any composable inside VallelixTheme uses the gray placeholder in previews without extra
    // setup.
    CompositionLocalProvider(
        LocalVallelixColorScheme provides colorScheme,
        LocalVallelixTypography provides vallelixTypography,
        LocalVallelixSpacing provides vallelixSpacing,
        LocalVallelixRadius provides vallelixRadius,
        LocalAsyncImagePreviewHandler provides defaultAsyncImagePreview,
    ) {
        // MaterialTheme uses the fixed Material schemes declared in this file, not the
        // brand-dependent Vallelix scheme, so Material components keep the same colors for every
        // brand while Vallelix-specific roles follow the brand palette.
        MaterialTheme(
            colorScheme = if (darkTheme) darkColorScheme else lightColorScheme,
            shapes = shapes,
            typography = typography,
            content = content,
        )
    }
}

/**
 * Light Vallelix scheme. Roles tied to the brand (interactive, selected, brand contrast, lightness,
 * accent, close friends, start chat, read overview, unread underline) come from the caller's
 * BrandPrimaryColors, backgroundBrandSecondary comes straight from secondaryColor, and the rest
 * come from the fixed VallelixColor palette. Several roles share one value, for example
 * decorationShade20 and decorationShade30 both map to gray 300, so changing one palette entry
 * moves every role that points at it. profileImageBorder is white at half opacity (alpha 0.5) in
 * both light and dark schemes.
 */
private fun vallelixLightColorScheme(colors: BrandPrimaryColors, secondaryColor: Color) = VallelixColorScheme(
    decorationBrand = VallelixColor.colorsBaseWhite,
    decorationActive = VallelixColor.colorsGrayLight500,
    decorationInteractive = colors.colorsBrandPrimary500,
    decorationTextOnColor = VallelixColor.colorsGrayLight900,
    decorationSelected = colors.colorsBrandPrimary700,
    decorationShade70 = VallelixColor.colorsGrayLight700,
    decorationShade60 = VallelixColor.colorsGrayLight600,
    decorationWarning = VallelixColor.colorsWarning600,
    decorationDanger = VallelixColor.colorsError600,
    decorationTextOnBrand = VallelixColor.colorsBaseWhite,
    decorationBrandContrast = colors.colorsBrandPrimary200,
    decorationPrimary = VallelixColor.colorsGrayLight500,
    decorationPrimaryContrast = VallelixColor.colorsGrayLight500,
    decorationShade10 = VallelixColor.colorsGrayLight200,
    decorationShade20 = VallelixColor.colorsGrayLight300,
    decorationBrandLightness = colors.colorsBrandPrimary400,
    decorationBrandAccent = colors.colorsBrandPrimary500,
    decorationShade30 = VallelixColor.colorsGrayLight300,
    decorationShade05 = VallelixColor.colorsGrayLight100,
    decorationShade10_05 = VallelixColor.colorsGrayLight200,
    decorationDark = VallelixColor.colorsBaseWhite,
    divider = VallelixColor.colorsGrayLight100,
    dividerActive = VallelixColor.colorsGrayLight200,
    dividerDisabled = VallelixColor.colorsBaseWhite,
    backgroundCloseFriends = colors.colorsBrandPrimary50,
    backgroundBrandPrimary = colors.colorsBrandPrimary500,
    backgroundBrandSecondary = secondaryColor,
    backgroundNetworkSquare = VallelixColor.colorsGrayLight50,
    backgroundShow = VallelixColor.colorsGrayLight50,
    backgroundHide = VallelixColor.colorsGrayLight950,
    backgroundShowProfileActive = VallelixColor.colorsGrayLight950,
    backgroundShowProfilePressed = VallelixColor.colorsGrayLight100,
    backgroundShowProfileDefault = VallelixColor.colorsGrayLight50,
    backgroundShowProfileHover = VallelixColor.colorsGrayLight100,
    backgroundShowProfileDGray = VallelixColor.colorsGrayLight700,
    backgroundShowProfileDGrayPressed = colors.colorsBrandPrimary600,
    backgroundShowProfileDGrayActive = VallelixColor.colorsBaseWhite,
    backgroundShowProfileDGrayDisabled = VallelixColor.colorsGrayLight600,
    backgroundShowProfileDotOnline = VallelixColor.colorsGrayLight400,
    backgroundShowProfileDotOnlineSuccess = VallelixColor.colorsSuccess600,
    backgroundShowProfileDotOnlineSuccessPressed = VallelixColor.colorsSuccess500,
    backgroundShowProfileDotOnlineWarning = VallelixColor.colorsWarning600,
    backgroundShowProfileDotOnlineWarningPressed = VallelixColor.colorsWarning500,
    backgroundShowProfileDotOnlineException = VallelixColor.colorsError600,
    backgroundShowProfileDGrayHover = VallelixColor.colorsGrayLight500,
    backgroundShowProfileDotOnlineExceptionPressed = VallelixColor.colorsGrayLight400,
    backgroundUnreadUnderline = colors.colorsBrandPrimary500,
    backgroundUnreadDot = VallelixColor.colorsBaseWhite,
    backgroundUnreadDotPressed = VallelixColor.colorsBaseWhite,
    backgroundUnreadDotDefault = VallelixColor.colorsGrayLight700,
    backgroundUnreadDotPressedBorder = VallelixColor.colorsGrayLight300,
    backgroundBadge = VallelixColor.colorsBaseWhite,
    backgroundStartChatCard = colors.colorsBrandPrimary500,
    backgroundStartChatIcon = colors.colorsBrandPrimary50,
    backgroundReadOverviewMookup = colors.colorsBrandPrimary200,
    backgroundReadOverviewUnreadNotice = colors.colorsBrandPrimary500,
    borderShowProfileActive = VallelixColor.colorsGrayLight200,
    borderShowProfilePressed = VallelixColor.colorsGrayLight400,
    borderShowProfileDefault = VallelixColor.colorsGrayLight500,
    borderShowProfileDGrayPressed = VallelixColor.colorsGrayLight600,
    borderShowProfileDGrayActive = VallelixColor.colorsReactionsLike,
    borderShowProfileDotOnlineSuccess = VallelixColor.colorsReactionsLove,
    borderShowProfileDotOnlineSuccessPressed = VallelixColor.colorsReactionsCelebration,
    borderShowProfileDotOnlineWarning = VallelixColor.colorsReactionsLaugh,
    borderShowProfileDotOnlineWarningPressed = VallelixColor.colorsReactionsWoow,
    borderShowProfileDotOnlineException = VallelixColor.colorsReactionsSad,
    borderDotReadSuccess = VallelixColor.colorsSuccess50,
    borderDotReadSuccessHover = VallelixColor.colorsSuccess200,
    borderDotDeliverSuccess = VallelixColor.colorsSuccess700,
    borderDotReadFailed = VallelixColor.colorsError50,
    borderDotReadFailedHover = VallelixColor.colorsError200,
    borderDotDeliverFailed = VallelixColor.colorsError500,
    borderDotReadJoin = VallelixColor.colorsError700,
    overlay20 = VallelixColor.colorsAlphaWhiteLight20,
    overlay80 = VallelixColor.colorsAlphaWhiteLight80,
    shadowLight = VallelixColor.colorsAlphaBlackLight10,
    shadowDark = VallelixColor.colorsAlphaBlackLight60,
    profilePlaceholderIcon = VallelixColor.colorsBaseBlack,
    profilePlaceholderBackground = VallelixColor.colorsGrayLight100,
    profileImageBorder = VallelixColor.colorsBaseWhite.copy(alpha = 0.5F),
    gradients0To70 = VallelixColor.colorsGradient0To70Light,
    gradients0To100 = VallelixColor.colorsGradient0To100Light,
)

/**
 * Corner scale: 0, 2, 4, 6, 8, 10, 12, 16, 20 and 24 dp, then radiusFull at 9999 dp. The steps
 * match vallelixSpacing up to Md (8 dp) and then diverge: radiusLg is 10 dp but spacingLg is 12
 * dp, so the two scales are not interchangeable above Md. radiusFull is far larger than any normal
 * component, and RoundedCornerShape scales oversized corners down to fit. A 40 dp tall chip with
 * radiusFull therefore gets 20 dp rounded ends, a pill, and a square of any size becomes a circle.
 * Each call returns a new VallelixRadius.
 */
private fun vallelixRadius() = VallelixRadius(
    radiusNone = 0.dp,
    radiusXxs = 2.dp,
    radiusXs = 4.dp,
    radiusSm = 6.dp,
    radiusMd = 8.dp,
    radiusLg = 10.dp,
    radiusXl = 12.dp,
    radius2Xl = 16.dp,
    radius3Xl = 20.dp,
    radius4Xl = 24.dp,
    radiusFull = 9999.dp,
)

/**
 * Spacing scale: 0, 2, 4, 6, 8, 12, 16, 20, 24, 32, 40 and 48 dp. Steps grow by 2 dp up to
 * spacingMd, by 4 dp from spacingMd to spacing3Xl, and by 8 dp after that. Every named step is
 * therefore larger than the one before, from spacingNone through spacing6Xl. For example,
 * spacingXl (16) is twice spacingMd (8), and spacing4Xl (32) is twice spacingXl. A new step
 * inserted into the scale needs a value strictly between its neighbors to keep that order. Each
 * call returns a new VallelixSpacing.
 */
private fun vallelixSpacing() = VallelixSpacing(
    spacingNone = 0.dp,
    spacingXxs = 2.dp,
    spacingXs = 4.dp,
    spacingSm = 6.dp,
    spacingMd = 8.dp,
    spacingLg = 12.dp,
    spacingXl = 16.dp,
    spacing2Xl = 20.dp,
    spacing3Xl = 24.dp,
    spacing4Xl = 32.dp,
    spacing5Xl = 40.dp,
    spacing6Xl = 48.dp,
)

/**
 * Dark Vallelix scheme. Compared with the light scheme, fewer roles use the brand palette:
 * decorationSelected, decorationBrandContrast, backgroundCloseFriends and backgroundStartChatCard
 * switch to fixed dark grays or background colors, while interactive, lightness, accent, primary
 * background, unread underline and read-overview notice still follow the brand. Status colors move
 * to lighter steps than in light mode, for example warning 400 and error 400 for decoration
 * instead of 600. The border reaction colors and profileImageBorder are the same in both schemes.
 */
private fun vallelixDarkColorScheme(
    colors: BrandPrimaryColors,
    secondaryColor: Color,
) = VallelixColorScheme(
    decorationBrand = VallelixColor.colorsBaseWhite,
    decorationActive = VallelixColor.colorsGrayDark500,
    decorationInteractive = colors.colorsBrandPrimary500,
    decorationTextOnColor = VallelixColor.colorsGrayDark50,
    decorationSelected = VallelixColor.colorsGrayDark300,
    decorationShade70 = VallelixColor.colorsGrayDark100,
    decorationShade60 = VallelixColor.colorsGrayDark300,
    decorationWarning = VallelixColor.colorsWarning400,
    decorationDanger = VallelixColor.colorsError400,
    decorationTextOnBrand = VallelixColor.colorsGrayDark50,
    decorationBrandContrast = VallelixColor.colorsGrayDark400,
    decorationPrimary = VallelixColor.colorsGrayDark400,
    decorationPrimaryContrast = VallelixColor.colorsGrayDark500,
    decorationShade10 = VallelixColor.colorsGrayDark800,
    decorationShade20 = VallelixColor.colorsGrayDark700,
    decorationBrandLightness = colors.colorsBrandPrimary400,
    decorationBrandAccent = colors.colorsBrandPrimary500,
    decorationShade30 = VallelixColor.colorsGrayDark700,
    decorationShade05 = VallelixColor.colorsGrayDark800,
    decorationShade10_05 = VallelixColor.colorsGrayDark800,
    decorationDark = VallelixColor.colorsGrayDark950,
    divider = VallelixColor.colorsGrayDark800,
    dividerActive = VallelixColor.colorsGrayDark700,
    dividerDisabled = VallelixColor.colorsBackgroundBgSecondary,
    backgroundCloseFriends = VallelixColor.colorsBackgroundBgSecondary,
    backgroundBrandPrimary = colors.colorsBrandPrimary500,
    backgroundBrandSecondary = secondaryColor,
    backgroundNetworkSquare = VallelixColor.colorsGrayDark900,
    backgroundShow = VallelixColor.colorsBackgroundBgPrimary,
    backgroundHide = VallelixColor.colorsGrayDark800,
    backgroundShowProfileActive = VallelixColor.colorsBackgroundBgSecondary,
    backgroundShowProfilePressed = VallelixColor.colorsGrayDark800,
    backgroundShowProfileDefault = VallelixColor.colorsGrayDark800,
    backgroundShowProfileHover = VallelixColor.colorsBackgroundBgPrimary,
    backgroundShowProfileDGray = VallelixColor.colorsGrayDark300,
    backgroundShowProfileDGrayPressed = colors.colorsBrandPrimary600,
    backgroundShowProfileDGrayActive = VallelixColor.colorsBaseWhite,
    backgroundShowProfileDotOnline = VallelixColor.colorsGrayDark500,
    backgroundShowProfileDGrayDisabled = VallelixColor.colorsGrayDark400,
    backgroundShowProfileDGrayHover = VallelixColor.colorsGrayDark400,
    backgroundShowProfileDotOnlineSuccess = VallelixColor.colorsSuccess500,
    backgroundShowProfileDotOnlineSuccessPressed = VallelixColor.colorsSuccess400,
    backgroundShowProfileDotOnlineWarning = VallelixColor.colorsWarning500,
    backgroundShowProfileDotOnlineWarningPressed = VallelixColor.colorsWarning400,
    backgroundShowProfileDotOnlineException = VallelixColor.colorsError500,
    backgroundShowProfileDotOnlineExceptionPressed = VallelixColor.colorsGrayDark500,
    backgroundUnreadUnderline = colors.colorsBrandPrimary500,
    backgroundUnreadDot = VallelixColor.colorsBaseWhite,
    backgroundUnreadDotPressed = VallelixColor.colorsGrayDark900,
    backgroundUnreadDotDefault = VallelixColor.colorsGrayDark300,
    backgroundUnreadDotPressedBorder = VallelixColor.colorsGrayDark700,
    backgroundBadge = VallelixColor.colorsGrayDark900,
    backgroundStartChatCard = VallelixColor.colorsGrayDark300,
    backgroundStartChatIcon = colors.colorsBrandPrimary950,
    backgroundReadOverviewMookup = colors.colorsBrandPrimary800,
    backgroundReadOverviewUnreadNotice = colors.colorsBrandPrimary500,
    borderShowProfileActive = VallelixColor.colorsGrayDark700,
    borderShowProfilePressed = VallelixColor.colorsGrayDark600,
    borderShowProfileDefault = VallelixColor.colorsGrayDark500,
    borderShowProfileDGrayPressed = VallelixColor.colorsGrayDark400,
    borderShowProfileDGrayActive = VallelixColor.colorsReactionsLike,
    borderShowProfileDotOnlineSuccess = VallelixColor.colorsReactionsLove,
    borderShowProfileDotOnlineSuccessPressed = VallelixColor.colorsReactionsCelebration,
    borderShowProfileDotOnlineWarning = VallelixColor.colorsReactionsLaugh,
    borderShowProfileDotOnlineWarningPressed = VallelixColor.colorsReactionsWoow,
    borderShowProfileDotOnlineException = VallelixColor.colorsReactionsSad,
    borderDotReadSuccess = VallelixColor.colorsSuccess950,
    borderDotReadSuccessHover = VallelixColor.colorsSuccess800,
    borderDotDeliverSuccess = VallelixColor.colorsSuccess300,
    borderDotReadFailed = VallelixColor.colorsError950,
    borderDotReadFailedHover = VallelixColor.colorsError800,
    borderDotDeliverFailed = VallelixColor.colorsError500,
    borderDotReadJoin = VallelixColor.colorsError300,
    overlay20 = VallelixColor.colorsAlphaWhiteDark20,
    overlay80 = VallelixColor.colorsAlphaWhiteDark80,
    shadowLight = VallelixColor.colorsAlphaBlackDark10,
    shadowDark = VallelixColor.colorsAlphaBlackDark60,
    profilePlaceholderIcon = VallelixColor.colorsBaseWhite,
    profilePlaceholderBackground = VallelixColor.colorsGrayDark800,
    profileImageBorder = VallelixColor.colorsBaseWhite.copy(alpha = 0.5F),
    gradients0To70 = VallelixColor.colorsGradient0To70Dark,
    gradients0To100 = VallelixColor.colorsGradient0To100Dark,
)

/**
 * Every style shares fontFamily, letterSpacing 0 sp and a LineHeightStyle of Center with
 * Trim.None; styles differ only in size, weight, and sometimes italic or underline. Size and line
 * height come in fixed pairs in sp: display Sm 30/38, display Xs 24/32, text Xl 20/30, Lg 18/28,
 * Md 16/24, Sm 14/20 and Xs 12/18. Weights map Regular to W400, Medium to W500, Semibold to W600
 * and Bold to W700. Center splits the extra line height evenly above and below the glyphs, and
 * Trim.None keeps that space on the first and last lines. Only Xl has BoldItalic; display sizes
 * and text Xs have no Underlined variants.
 */
private fun vallelixTypography() = VallelixTypography(
    displaySmRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 30.sp,
        lineHeight = 38.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displaySmMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 30.sp,
        lineHeight = 38.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displaySmSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 30.sp,
        lineHeight = 38.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displaySmBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 30.sp,
        lineHeight = 38.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displayXsRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 24.sp,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displayXsMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 24.sp,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displayXsSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 24.sp,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    displayXsBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 24.sp,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXlRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 20.sp,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXlMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 20.sp,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXlSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 20.sp,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXlBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 20.sp,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXlBoldItalic = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 20.sp,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        fontStyle = FontStyle.Italic,
    ),
    textXlRegularUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 20.sp,
        lineHeight = 30.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textLgRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textLgMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textLgSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textLgBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textLgRegularUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textLgMediumUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textLgSemiboldUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 18.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textMdRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textMdMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textMdSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textMdBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textMdRegularUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textMdMediumUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textMdSemiboldUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textSmRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textSmMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textSmSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textSmBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textSmRegularUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textSmMediumUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textSmSemiboldUnderlined = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
        textDecoration = TextDecoration.Underline,
    ),
    textXsRegular = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W400,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXsMedium = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W500,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXsSemibold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W600,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
    textXsBold = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.W700,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.sp,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    ),
)
