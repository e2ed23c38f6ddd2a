/*
 * Fetches one page of recipient groups for a message type through a callback repository and writes
 * them to the local recipient-group cache. execute works on the IO dispatcher. It resets the cache
 * only when loading the first page, suspends until the callback returns the groups, then converts
 * and saves them. The network id is read once from shared storage and reused for both the cache
 * reset and the request.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.RecipientGroupRepository
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Loads the groups that current user can send the messages by type to.
 * Updates cache as specified by paging params.
 * returns true if possible to load more groups
 */
class LoadRecipientMyGroupsUseCase @Inject constructor(
    private val api: GroupRepository,
    private val recipientGroupRepository: RecipientGroupRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Read once on first use and cached for this instance's lifetime. It throws if shared storage
     * holds no network id at that moment.
     */
    private val networkEid by lazy { sharedStorageUtils.networkEid!! }

    /**
     * @return true if there is possible to load more entries
     */
    suspend fun execute(
        messageType: Type,
        parentEid: String? = null,
        offset: Int = 0,
        count: Int = 20,
    ): Boolean = withContext(ioDispatcher) {
        // Runs before the request, so the cache is only reset when loading starts over from offset
        // 0. Later pages only add entries.
        invalidateCache(offset, messageType)

        val result = loadRecipientGroups(
            networkEid = networkEid,
            messageType = messageType,
            name = parentEid,
            count = count,
            offset = offset
        )
        // The raw response list is kept for the page-size check below. The converted models are
        // what get saved.
        val entries = result.map { it.toModel() }
        recipientGroupRepository.saveRecipientMyGroups(messageType, entries)

        // A full page means more may follow. With count 20, a 20-item result returns true and a
        // 13-item result returns false. If exactly 20 remain, the next call returns 0 items and
        // false.
        result.size == count
    }

    private fun invalidateCache(loadedElementsOffset: Int, messageType: Type) {
       if (loadedElementsOffset == 0) {
            // Throws if no account id is stored. This happens only on a first-page load.
            val accountId = sharedStorageUtils.accountId!!
            recipientGroupRepository.validateCache(networkEid, accountId, messageType)
        }
    }

    /**
     * Bridges the repository's success and error callbacks into a suspend call. Exactly one
     * callback must fire, and only once, because resuming the continuation twice throws.
     */
    private suspend fun loadRecipientGroups(
        networkEid: String,
        messageType: Type,
        name: String?,
        count: Int,
        offset: Int
    ) = suspendCoroutine<List<RecipientGroupResponse>> { continuation ->
        val groupsCollectionType = getGroupsCollectionType(messageType)

        // The parentEid passed to execute is sent as the name argument.
        api.getGroupsForRecipients(
            networkEid = networkEid,
            groupsCollectionType = groupsCollectionType,
            name = name,
            count = count,
            offset = offset,
            { groups ->
                continuation.resume(groups)
            },
            { error ->
                continuation.resumeWithException(error)
            }
        )
    }

    /**
     * Only NEWS, POLL, EVENT and UPDATE map to a collection. Any other type throws before a
     * request is made, and the exception propagates out of execute.
     */
    private fun getGroupsCollectionType(messageType: Type): GroupsCollectionType {
        return when(messageType) {
            Type.NEWS -> GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_NEWS
            Type.POLL -> GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_POLLS
            Type.EVENT -> GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_EVENTS
            Type.UPDATE -> GroupsCollectionType.MY_GROUPS_ADDRESSABLE_FOR_UPDATES
            else -> throw IllegalArgumentException("messageType ${messageType.name} is not yet supported!")
        }
    }
}
