/*
 * Picks the recipient group to preselect when composing a message of a given type, and reports
 * whether that group is the only possible choice. It looks up the network by its eid, then builds
 * two candidate lists from the supplied groups: groups where the user may post this message type,
 * and groups the user administers. If the user holds the network-wide permission for the type, the
 * default is a network group built locally; otherwise a lone candidate is chosen directly, or the
 * lists are searched by group type priority.
 */
package com.vallelix.controller.recipient

import android.content.Context
import com.vallelix.module.data.model.ModelExtensions
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.usecase.GetNetworkUseCase
import javax.inject.Inject
import nl.vallelix.vallelix.R

class DefaultRecipientHelper @Inject constructor(
    private val context: Context,
    private val getNetworkUseCase: GetNetworkUseCase
) {

    /**
     * group can be null when no candidate was found; isSingleRecipient is set true only in the
     * branches of getDefaultRecipientGroup where exactly one choice exists.
     */
    data class DefaultRecipient(
        val group: RecipientGroupModel?,
        val isSingleRecipient: Boolean
    )

    fun getDefaultRecipientGroup(
        groups: List<RecipientGroupModel>,
        networkEid: String,
        composeMessageType: MessageModel.Type
    ): DefaultRecipient? {
        /**
         * An unknown network yields null, which differs from a DefaultRecipient whose group is
         * null.
         */
        val network = getNetworkUseCase.getNetwork(networkEid) ?: return null

        val networkPermission = getNetworkPermission(composeMessageType)
        val groupPermission = getGroupPermission(composeMessageType)

        val groupsWithPermission = ArrayList<RecipientGroupModel>()
        /**
         * Events skip per-group permission checks: either every group qualifies, when the network
         * grants "post_events_to_all_groups", or none does.
         */
        if (composeMessageType == MessageModel.Type.EVENT) {
            if (network.hasPermission("post_events_to_all_groups"))
                groupsWithPermission.addAll(groups)
        } else {
            groupsWithPermission.addAll(groups.filterByPermission(groupPermission))
        }

        val groupsAsAdmin = ArrayList<RecipientGroupModel>()
        /**
         * Admin groups are taken from the full list regardless of posting permission, so one group
         * can appear in both lists.
         */
        groupsAsAdmin.addAll(RecipientsHelper.filterByAdmin(groups))

        val singleRecipient: Boolean
        val defaultRecipientGroup: RecipientGroupModel?

        if (network.hasPermission(networkPermission)) {
            // This group is built here rather than taken from groups, using the network's eid and
            // the localized "everyone" name.
            defaultRecipientGroup = RecipientGroupModel(
                network.eid,
                "network",
                emblemThumbnailUrl = null,
                defaultEmblemThumbnailUrl = null,
                groupType = GroupType.NETWORK,
                name = context.getString(R.string.RECIPIENTPICKER_TYPE_everyone),
                parent = null,
                endUserMetadata = null
            )
            singleRecipient = groupsWithPermission.isEmpty() && groupsAsAdmin.isEmpty()
        } else {
            // Example: one permitted group and no admin groups gives that group with
            // isSingleRecipient true.
            if ((groupsWithPermission.size == 1) && groupsAsAdmin.isEmpty()) {
                defaultRecipientGroup = groupsWithPermission[0]
                singleRecipient = true
            } else if ((groupsWithPermission.isEmpty()) && (groupsAsAdmin.size == 1)) {
                defaultRecipientGroup = groupsAsAdmin[0]
                singleRecipient = true
            } else {
                // Permitted groups are searched before admin groups; the result may still be null,
                // with isSingleRecipient false.
                defaultRecipientGroup = groupsWithPermission.findDefaultRecipientGroup()
                    ?: groupsAsAdmin.findDefaultRecipientGroup()
                singleRecipient = false
            }
        }

        return DefaultRecipient(defaultRecipientGroup, singleRecipient)
    }

    /**
     * EVENT falls to "post_message" here, but this value goes unused for events because of the
     * separate branch in getDefaultRecipientGroup.
     */
    private fun getGroupPermission(composeMessageType: MessageModel.Type): String {
        return when (composeMessageType) {
            MessageModel.Type.POLL -> "post_poll"
            MessageModel.Type.NEWS -> "post_news"
            else -> "post_message"
        }
    }

    private fun findGroupByType(recipientGroups: List<RecipientGroupModel>, type: String?): RecipientGroupModel? {
        for (recipientGroupModel in recipientGroups) {
            // A null type never matches; the first match in list order wins.
            if (type != null && recipientGroupModel.groupType.type == type) {
                return recipientGroupModel
            }
        }
        return null
    }

    private fun List<RecipientGroupModel>.filterByPermission(permission: String): List<RecipientGroupModel> {
        val filteredRecipientGroups = ArrayList<RecipientGroupModel>()
        for (recipientGroupModel in this) {
            // Keeps the input order, which findDefaultRecipientGroup relies on when taking the
            // first match.
            if (ModelExtensions.hasPermission(recipientGroupModel, permission)) {
                filteredRecipientGroups.add(recipientGroupModel)
            }
        }
        return filteredRecipientGroups
    }

    /**
     * Finds the recipient group that should be used as a default. This method looks for a group of:
     * 1. Type 'business_unit' and use the first one found
     * 2. If not found, find a group of type 'local_department' and use the first one found
     * 3. If not found, find a group of type 'department' and use the first one found
     * 4. If still not found, find a 'basic' type of group (non-network-like group) and use the first one found
     */
    private fun List<RecipientGroupModel>.findDefaultRecipientGroup(): RecipientGroupModel? {
        if (isEmpty()) return null
        return findGroupByType(this, "business_unit")
            ?: findGroupByType(this, "local_department")
            ?: findGroupByType(this, "department")
            ?: firstOrNull { GroupType.isBasicGroup(it.groupType.type) }
    }

    companion object {
        /** The network permission that lets the user post a message of [composeMessageType] to the whole network. */
        fun getNetworkPermission(composeMessageType: MessageModel.Type): String {
            return when (composeMessageType) {
                MessageModel.Type.POLL -> "post_polls_to_network"
                MessageModel.Type.NEWS -> "post_news"
                // NEWS uses the same permission string for network and group checks.
                MessageModel.Type.EVENT -> "post_events_to_network"
                else -> "post_to_network"
            }
        }
    }
}
