package com.vallelix.ui.models

import com.vallelix.util.FontAwesome
import kotlinx.serialization.Serializable

/**
 * Serializable; iconFontRes defaults to the vallelix icon font when omitted.
 */
@Serializable
data class FontIconCode(
    val unicode: String,
    val iconFontRes: Int = FontAwesome.Companion.IconFontRes.Vallelix
)
