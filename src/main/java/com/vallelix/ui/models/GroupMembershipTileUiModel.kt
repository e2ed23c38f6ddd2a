/*
 * Lets a group membership tile be handled as a Message: its eid is the groupEid, its permissions
 * string is empty and its type is always UNKNOWN.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel

data class GroupMembershipTileUiModel(
    val groupEid: String,
    val groupType: GroupType,
    val isEnabled: Boolean,
    val membershipType: MembershipType
) : Message {
    override val permissions: String = ""
    override val type: MessageModel.Type = MessageModel.Type.UNKNOWN
    override val eid: String = groupEid
}
