/*
 * Picks one icon kind, checking the model's sources in a fixed order.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.IconModel
import com.vallelix.ui.models.MenuItemUiModel.MenuIcon

/** A menu item's icon as the menu draws it: its image if it has one, else its glyph, else its named icon. */
fun IconModel.toMenuIconUiModel(): MenuIcon = when {
    // A blank string counts as missing: url " " with unicode "x" gives a UnicodeIcon.
    !url.isNullOrBlank() -> MenuIcon.UrlIcon(url)
    !unicode.isNullOrBlank() -> MenuIcon.UnicodeIcon(unicode)
    !name.isNullOrBlank() -> MenuIcon.FontAwesomeIcon(name)
    else -> MenuIcon.NoIcon
}
