/*
 * Holds the data for one group entry in a list: its identity, avatar, type, membership, member
 * count, role, whether it can be left, whether a request is in progress, and the single Action it
 * offers.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.GroupsCollectionType

data class GroupItemUiModel(
    val eid: String,
    val avatar: String,
    val groupType: GroupType,
    val membershipType: MembershipType,
    val membersCount: Int,
    val name: String,
    val canLeave: Boolean,
    val role: String?,
    val isRequestInProgress: Boolean,
    val action: Action,
    val collectionType: GroupsCollectionType
) {
    enum class Action { NEXT, MEMBERSHIP, NONE }
}
