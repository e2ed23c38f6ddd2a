/*
 * Holds a fixed color palette as Compose Color constants inside one singleton object. The groups
 * are base, background, gray, alpha, reaction, status, gradient, brand and per-file-type colors.
 * Each color is a 32-bit ARGB literal whose top byte is the opacity. The gradient entries are
 * two-color lists built from earlier constants with copy(alpha = ...). The two functions at the
 * end return the brand palette as a BrandPrimaryColors value and a single secondary color. Nothing
 * here changes after the object is initialized.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Properties initialize top to bottom on first access to the object, so a value derived from
 * another constant, such as the gradients below, must stay declared below its source.
 */
object VallelixColor {

    // Colors
    val colorsBaseWhite = Color(0xFFFFFFFF)
    val colorsBaseBlack = Color(0xFF000000)
    /**
     * BgSecondary shares 0xFF252525 with colorsGrayDark900, and BgPrimary shares 0xFF0D0D0D with
     * colorsGrayDark950, so each pair compares equal as Color values.
     */
    val colorsBackgroundBgSecondary = Color(0xFF252525)
    val colorsBackgroundBgPrimary = Color(0xFF0D0D0D)
    val colorsGrayLight50 = Color(0xFFF9FAFB)
    val colorsGrayLight100 = Color(0xFFF2F4F7)
    val colorsGrayLight200 = Color(0xFFEAECF0)
    val colorsGrayLight300 = Color(0xFFD0D5DD)
    val colorsGrayLight400 = Color(0xFF98A2B3)
    val colorsGrayLight500 = Color(0xFF667085)
    val colorsGrayLight600 = Color(0xFF475467)
    val colorsGrayLight700 = Color(0xFF344054)
    val colorsGrayLight900 = Color(0xFF101828)
    val colorsGrayLight950 = Color(0xFF0C111D)
    val colorsGrayDark50 = Color(0xFFE1E1E1)
    val colorsGrayDark100 = Color(0xFFCECECE)
    val colorsGrayDark300 = Color(0xFFAAAAAA)
    val colorsGrayDark400 = Color(0xFF979797)
    val colorsGrayDark500 = Color(0xFF858585)
    val colorsGrayDark600 = Color(0xFF6D6D6D)
    val colorsGrayDark700 = Color(0xFF555555)
    val colorsGrayDark800 = Color(0xFF3D3D3D)
    val colorsGrayDark900 = Color(0xFF252525)
    val colorsGrayDark950 = Color(0xFF0D0D0D)
    /**
     * Alpha constants keep opacity in the top byte over a fixed RGB: 0x33 is 51 of 255, giving 0.2
     * alpha, and 0xCC is 204 of 255, giving 0.8.
     */
    val colorsAlphaWhiteLight20 = Color(0x33FFFFFF)
    val colorsAlphaWhiteLight80 = Color(0xCCFFFFFF)
    val colorsAlphaWhiteDark20 = Color(0x1AFFFFFF)
    /**
     * Carries the RGB of colorsGrayLight950 at 0xCC (0.8) opacity.
     */
    val colorsAlphaWhiteDark80 = Color(0xCC0C111D)
    /**
     * 0x1A is 26 of 255, about 0.1 alpha; 0x99 further down is 153 of 255, exactly 0.6.
     */
    val colorsAlphaBlackLight10 = Color(0x1A000000)
    /**
     * Holds the same value as colorsAlphaWhiteDark20, white at 0x1A alpha.
     */
    val colorsAlphaBlackDark10 = Color(0x1AFFFFFF)
    val colorsAlphaBlackLight60 = Color(0x99000000)
    val colorsAlphaBlackDark60 = Color(0x99FFFFFF)
    val colorsReactionsLike = Color(0xFF1099E6)
    val colorsReactionsLove = Color(0xFFFF5C5C)
    val colorsReactionsCelebration = Color(0xFFBE47E6)
    val colorsReactionsLaugh = Color(0xFFF7BC0C)
    val colorsReactionsWoow = Color(0xFFFCA729)
    val colorsReactionsSad = Color(0xFF1CB2EF)
    val colorsSuccess50 = Color(0xFFECFDF3)
    val colorsSuccess200 = Color(0xFFABEFC6)
    val colorsSuccess300 = Color(0xFF75E0A7)
    val colorsSuccess400 = Color(0xFF47CD89)
    val colorsSuccess500 = Color(0xFF17B26A)
    val colorsSuccess600 = Color(0xFF079455)
    val colorsSuccess700 = Color(0xFF067647)
    val colorsSuccess800 = Color(0xFF085D3A)
    val colorsSuccess950 = Color(0xFF053321)
    val colorsWarning400 = Color(0xFFFDB022)
    val colorsWarning500 = Color(0xFFF79009)
    val colorsWarning600 = Color(0xFFDC6803)
    val colorsError50 = Color(0xFFFEF3F2)
    val colorsError200 = Color(0xFFFECDCA)
    val colorsError300 = Color(0xFFFDA29B)
    val colorsError400 = Color(0xFFF97066)
    val colorsError500 = Color(0xFFF04438)
    val colorsError600 = Color(0xFFD92D20)
    val colorsError700 = Color(0xFFB42318)
    val colorsError800 = Color(0xFF912018)
    val colorsError950 = Color(0xFF55160C)
    /**
     * Each gradient is a two-entry list running from fully transparent to the target opacity. The
     * transparent end reuses the same RGB through copy, so alpha is the only difference between
     * the two ends.
     */
    val colorsGradient0To70Light = listOf(colorsBaseWhite.copy(alpha = 0f), colorsBaseWhite.copy(alpha = 0.7f))
    val colorsGradient0To70Dark = listOf(colorsBackgroundBgSecondary.copy(alpha = 0f), colorsBackgroundBgSecondary.copy(alpha = 0.7f))
    /**
     * The 0-to-100 variants end at the unmodified source color, which is already fully opaque.
     */
    val colorsGradient0To100Light = listOf(colorsBaseWhite.copy(alpha = 0f), colorsBaseWhite)
    val colorsGradient0To100Dark = listOf(colorsBackgroundBgSecondary.copy(alpha = 0f), colorsBackgroundBgSecondary)
    val colorsBrandPrimary25 = Color(0xFFECF1FF)
    val colorsBrandPrimary50 = Color(0xFFCFDDFF)
    val colorsBrandPrimary100 = Color(0xFFB2C8FF)
    val colorsBrandPrimary200 = Color(0xFF95B3FF)
    val colorsBrandPrimary300 = Color(0xFF799EFF)
    val colorsBrandPrimary400 = Color(0xFF5C8AFF)
    val colorsBrandPrimary500 = Color(0xFF3F68FF)
    val colorsBrandPrimary600 = Color(0xFF3460D1)
    val colorsBrandPrimary700 = Color(0xFF284BA3)
    val colorsBrandPrimary800 = Color(0xFF1D3675)
    val colorsBrandPrimary900 = Color(0xFF122147)
    val colorsBrandPrimary950 = Color(0xFF060C1A)
    val colorsBrandSecondary500 = Color(0xFF2A2520)
    val colorsFileIconXls = Color(0xFF217346)
    val colorsFileIconPpt = Color(0xFFD24726)
    val colorsFileIconDoc = Color(0xFF2B579A)
    /**
     * DocX repeats the Doc value. Wav equals Svg, Avi equals Eps and Mkv equals Tiff, so file-type
     * colors can't be used as unique keys.
     */
    val colorsFileIconDocX = Color(0xFF2B579A)
    val colorsFileIconPdf = Color(0xFFFF0000)
    val colorsFileIconKey = Color(0xFF3683DC)
    val colorsFileIconNum = Color(0xFF27AE60)
    val colorsFileIconPages = Color(0xFFFF9500)
    val colorsFileIconXlt = Color(0xFF28A745)
    val colorsFileIconPotX = Color(0xFFFF7043)
    val colorsFileIconDotX = Color(0xFF6CA0DC)
    val colorsFileIconGz = Color(0xFF808080)
    val colorsFileIconZip = Color(0xFF787777)
    val colorsFileIconRar = Color(0xFF4A4A4A)
    val colorsFileIconImg = Color(0xFFEDAC07)
    val colorsFileIconPng = Color(0xFF21AC5C)
    val colorsFileIconWebp = Color(0xFF0BBB8F)
    val colorsFileIconTiff = Color(0xFF8E44AD)
    val colorsFileIconGif = Color(0xFFE74C3C)
    val colorsFileIconSvg = Color(0xFF3498DB)
    val colorsFileIconEps = Color(0xFF9B59B6)
    val colorsFileIconTxt = Color(0xFF7F8C8D)
    val colorsFileIconCsv = Color(0xFFF38612)
    val colorsFileIconFig = Color(0xFFA259FF)
    val colorsFileIconAi = Color(0xFFFF9A00)
    val colorsFileIconPsd = Color(0xFF31A8FF)
    val colorsFileIconIndd = Color(0xFFFF3366)
    val colorsFileIconAep = Color(0xFF9999FF)
    val colorsFileIconMp3 = Color(0xFFF39C12)
    val colorsFileIconWav = Color(0xFF3498DB)
    val colorsFileIconMp4 = Color(0xFF1ABC9C)
    val colorsFileIconMpeg = Color(0xFFD35400)
    val colorsFileIconAvi = Color(0xFF9B59B6)
    val colorsFileIconMkv = Color(0xFF8E44AD)
    val colorsFileIconHtml = Color(0xFFE44D26)
    val colorsFileIconCss = Color(0xFF264DE4)
    val colorsFileIconRss = Color(0xFFFF6600)
    val colorsFileIconSql = Color(0xFFF29111)
    val colorsFileIconJs = Color(0xFFC7B30F)
    val colorsFileIconJson = Color(0xFF8B5CF6)
    val colorsFileIconJava = Color(0xFF5382A1)
    val colorsFileIconXml = Color(0xFFE67E22)
    val colorsFileIconExe = Color(0xFF2C3E50)
    val colorsFileIconDmg = Color(0xFF8A9399)

    /**
     * Builds a BrandPrimaryColors from the twelve brand primary constants, passing each one to the
     * parameter of the same name. Every call constructs a new instance holding the same values.
     */
    fun defaultBrandPrimaryColors(): BrandPrimaryColors {
        return BrandPrimaryColors(
            colorsBrandPrimary25 = colorsBrandPrimary25,
            colorsBrandPrimary50 = colorsBrandPrimary50,
            colorsBrandPrimary100 = colorsBrandPrimary100,
            colorsBrandPrimary200 = colorsBrandPrimary200,
            colorsBrandPrimary300 = colorsBrandPrimary300,
            colorsBrandPrimary400 = colorsBrandPrimary400,
            colorsBrandPrimary500 = colorsBrandPrimary500,
            colorsBrandPrimary600 = colorsBrandPrimary600,
            colorsBrandPrimary700 = colorsBrandPrimary700,
            colorsBrandPrimary800 = colorsBrandPrimary800,
            colorsBrandPrimary900 = colorsBrandPrimary900,
            colorsBrandPrimary950 = colorsBrandPrimary950
        )
    }

    /**
     * Returns colorsBrandSecondary500 directly, the only secondary brand shade defined in this
     * object.
     */
    fun defaultSecondaryColor(): Color {
        return colorsBrandSecondary500
    }
}
