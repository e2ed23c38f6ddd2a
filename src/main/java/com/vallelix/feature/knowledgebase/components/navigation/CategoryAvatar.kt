/*
 * CategoryAvatar draws a 40dp rounded square with an icon glyph centered inside it. Both colors
 * come from one optional colorHex, chosen by the two private helpers below: with no hex, the
 * network toolbar background and foreground colors are used; with a hex, that color fills the
 * square and the glyph is white. The icon is drawn as text, namely the icon's unicode character
 * set in the font from its iconFontRes.
 */
package com.vallelix.feature.knowledgebase.components.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vallelix.ui.models.FontIconCode
import com.vallelix.util.ColorUtil
import com.vallelix.util.compose.NetworkColorsComposableUtils

@Composable
fun CategoryAvatar(colorHex: String? = null, icon: FontIconCode, fontSize: TextUnit = 16.sp) {
    // The box size is fixed, so a large fontSize can make the glyph overflow the 40dp square.
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                color = getBackgroundColor(colorHex),
                shape = RoundedCornerShape(8.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // icon.unicode only shows as the intended icon when drawn in the font from
        // icon.iconFontRes.
        Text(
            text = icon.unicode,
            style = TextStyle(
                color = getIconColor(colorHex),
                fontSize = fontSize,
                fontFamily = FontFamily(Font(resId = icon.iconFontRes)),
                textAlign = TextAlign.Center,
            ),
        )
    }
}

@Composable
private fun getBackgroundColor(colorHex: String?): Color {
    // A null hex falls back to the toolbar background. Any other string is handed to
    // ColorUtil.parseColor unchanged.
    return if (colorHex == null) {
        NetworkColorsComposableUtils.getToolbarBgColor()
    } else {
        Color(ColorUtil.parseColor(colorHex))
    }
}

@Composable
private fun getIconColor(colorHex: String?): Color {
    // Paired with getBackgroundColor: toolbar foreground over toolbar background when colorHex is
    // null, white over any category color.
    return if (colorHex == null) {
        NetworkColorsComposableUtils.getToolbarFgColor()
    } else {
        Color.White
    }
}
