/*
 * Defines the parcelable UI-state model for one user row, which carries identity, avatar,
 * presence, event response and selection flags; only eid, name, avatarUri and userState have no
 * default value.
 */
package com.vallelix.ui.models

import android.os.Parcelable
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserUiModel(
    val eid: String,
    val name: String,
    val avatarUri: String?,
    val jobTitle: String? = null,
    val onlineStatus: Status? = null,
    val isDnd: Boolean = false,
    val isExternal: Boolean = false,
    val rsvpStatus: HasEventModel.EventResponse? = null,
    val isSelected: Boolean = false,
    val userState: UserModel.UserState,
) : Parcelable
