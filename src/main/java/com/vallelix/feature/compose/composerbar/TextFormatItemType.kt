/*
 * Lists the five text-formatting options of the composer bar, each paired with the drawable
 * resource shown as its icon.
 */
package com.vallelix.feature.compose.composerbar

import androidx.annotation.DrawableRes
import nl.vallelix.vallelix.R

enum class TextFormatItemType(@DrawableRes val iconRes: Int) {
    BOLD(R.drawable.ic_text_format_bold),
    ITALIC(R.drawable.ic_text_format_italic),
    STRIKETHROUGH(R.drawable.ic_text_format_strikethrough),
    UNORDERED_LIST(R.drawable.ic_text_format_list),
    ORDERED_LIST(R.drawable.ic_text_format_numbered_list)
}
