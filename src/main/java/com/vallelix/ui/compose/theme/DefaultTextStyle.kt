package com.vallelix.ui.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * The body text of plain screens, for callers to copy with their own colour or size.
 */
val defaultTextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
