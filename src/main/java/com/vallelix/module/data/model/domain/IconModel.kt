package com.vallelix.module.data.model.domain

/**
 * A menu icon, given as an image [url], a font glyph [unicode] or an icon [name]; any may be null.
 */
data class IconModel(
    val name: String?,
    val unicode: String?,
    val url: String?,
)
