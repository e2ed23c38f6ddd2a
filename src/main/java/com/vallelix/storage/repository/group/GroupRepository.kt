/*
 * Sets out the recipient-group contract: a paged group search through callbacks, and a flow of one
 * stored group that also carries updates pushed through updateGroup. Each listener is a fun
 * interface, so Kotlin callers can pass a lambda.
 */
package com.vallelix.storage.repository.group

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.GroupModel
import kotlinx.coroutines.flow.Flow
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType

/**
 * Callback access to the groups a message can be addressed to; each call reports through exactly
 * one of its two listeners.
 */
interface GroupRepository {

    /**
     * Gets the groups of the requested page in the order the answer lists them.
     */
    fun interface RecipientGroupsListener {
        fun onSuccess(groups: List<RecipientGroupResponse>)
    }

    /** Gets transport failures, HTTP error statuses and empty answers. */
    fun interface ErrorListener {
        fun onFailure(error: Throwable)
    }

    /**
     * Loads one page ([count] groups from [offset]) of [groupsCollectionType] in the network,
     * narrowed to groups matching [name] when it is given.
     */
    fun getGroupsForRecipients(
        networkEid: String,
        groupsCollectionType: GroupsCollectionType,
        name: String?,
        count: Int,
        offset: Int,
        listener: RecipientGroupsListener,
        errorListener: ErrorListener,
    )

    /** The stored group [groupEid] (None when it isn't stored), then each [updateGroup] of it. */
    fun getGroupFlow(groupEid: String): Flow<Optional<GroupModel>>

    /** Tells the followers of [group] (by its eid) that it changed; the caller has stored it. */
    fun updateGroup(group: GroupModel)
}
