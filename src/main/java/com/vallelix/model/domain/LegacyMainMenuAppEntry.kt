package com.vallelix.model.domain

import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.IMenuModel

/** A network app in the menu of a network without a custom menu; [icon] is its font glyph. */
data class LegacyMainMenuAppEntry(
    val name: String,
    val icon: String?,
    val uiId: Int,
    val appEntry: AppEntry,
) : IMenuModel
