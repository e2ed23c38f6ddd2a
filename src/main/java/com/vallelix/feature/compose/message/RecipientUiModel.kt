/*
 * Immutable value, compared field by field, that holds one recipient's display data; the avatar
 * URL, icon text and group type may be null.
 */
package com.vallelix.feature.compose.message

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.RecipientModel

data class RecipientUiModel(
    val eid: String,
    val name: CharSequence,
    val avatarUrl: String?,
    val iconText: String?,
    val type: RecipientModel.Type,
    val groupType: GroupType?
)
