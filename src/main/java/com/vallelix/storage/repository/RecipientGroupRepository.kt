/*
 * Keeps two plain maps and the owner they were loaded for, guarded by this instance's lock.
 * validateCache runs before a first page is saved and clears what belongs to another network or
 * account, and the save methods append or replace pages. Each get flow emits one snapshot when
 * collected and then completes, so it does not follow later saves.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * In memory, the groups a composed message can be addressed to as the recipient use cases load them: the user's own
 * for each message type (of the network and account they were loaded for), and the network's by kind and parent.
 */
class RecipientGroupRepository(private val sharedStorageUtils: SharedStorageUtils) {

    /** A kind of group and the server's group types it holds. */
    enum class GroupRecipientType(val groupTypes: String) {
        BUSINESS_UNITS("business_unit"),
        DEPARTMENTS("department,local_department"),
        GROUPS("public,restricted,private,secret"),
    }

    /**
     * Holds the network eid and account id of the cached groups. It stays null until validateCache
     * first runs, so before that getRecipientMyGroupsFlow emits null.
     */
    private var owner: Pair<String?, String?>? = null
    private val myGroups = mutableMapOf<MessageModel.Type, List<RecipientGroupModel>>()
    private val groups = mutableMapOf<Pair<GroupRecipientType, String?>, List<RecipientGroupModel>>()

    /** A first page is loaded: the user's groups for [messageType] start over, and all groups when the network or account changed. */
    @Synchronized
    fun validateCache(networkEid: String, accountId: String, messageType: MessageModel.Type) {
        // Moving from network n1 to n2 clears both maps. With the same network and account, only
        // the list for messageType is dropped and the network's groups stay.
        if (owner != networkEid to accountId) {
            myGroups.clear()
            groups.clear()
            owner = networkEid to accountId
        }
        myGroups.remove(messageType)
    }

    @Synchronized
    fun saveRecipientMyGroups(messageType: MessageModel.Type, entries: List<RecipientGroupModel>) {
        myGroups[messageType] = myGroups[messageType].orEmpty() + entries
    }

    /** The user's groups loaded for [messageType]; null when none were loaded for the active network and account. */
    fun getRecipientMyGroupsFlow(messageType: MessageModel.Type): Flow<List<RecipientGroupModel>?> = flow {
        emit(synchronized(this@RecipientGroupRepository) {
            myGroups[messageType].takeIf { owner == sharedStorageUtils.networkEid to sharedStorageUtils.accountId }
        })
    }

    /** Saves a page of the groups of [type] below [parentEid]; a first page ([replace]) replaces those held. */
    @Synchronized
    fun saveGroups(type: GroupRecipientType, parentEid: String?, replace: Boolean, entries: List<RecipientGroupModel>) {
        groups[type to parentEid] = (if (replace) emptyList() else groups[type to parentEid].orEmpty()) + entries
    }

    fun getGroupsFlow(type: GroupRecipientType, parentEid: String?): Flow<List<RecipientGroupModel>?> = flow {
        // Unlike the user's groups, this read does not compare the owner; entries from an earlier
        // network or account are dropped only by validateCache.
        emit(synchronized(this@RecipientGroupRepository) { groups[type to parentEid] })
    }
}
