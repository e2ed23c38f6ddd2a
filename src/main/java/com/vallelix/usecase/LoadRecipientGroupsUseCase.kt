/*
 * Pages addressable groups from the server into RecipientGroupRepository on the IO dispatcher. The
 * message type picks the server collection, the recipient type supplies the group types, and an
 * optional parent narrows the request. Each saved page is keyed by recipient type and parent.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.RecipientGroupsCollectionResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.RecipientGroupRepository
import com.vallelix.storage.repository.RecipientGroupRepository.GroupRecipientType
import com.vallelix.util.SharedStorageUtils
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.await

/**
 * Loads a page of the network's groups of a kind (below a parent, when given) that messages of a type can be
 * addressed to into the cache; a first page replaces what it held. Returns true if there may be more.
 */
class LoadRecipientGroupsUseCase @Inject constructor(
    private val service: VallelixService,
    private val recipientGroupRepository: RecipientGroupRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun execute(messageType: Type, groupRecipientType: GroupRecipientType, parentEid: String?, offset: Int, count: Int): Boolean =
        withContext(ioDispatcher) {
            // News and polls each have their own collection; every other message type uses the
            // updates collection.
            val collection = when (messageType) {
                Type.NEWS -> GroupsCollectionType.ALL_GROUPS_ADDRESSABLE_FOR_NEWS
                Type.POLL -> GroupsCollectionType.ADDRESSABLE_FOR_POLLS
                else -> GroupsCollectionType.ADDRESSABLE_FOR_UPDATES
            }
            // lowercase(Locale.ROOT) keeps the value the same in every device locale, so
            // ADDRESSABLE_FOR_POLLS becomes addressable_for_polls. parent is added only when
            // parentEid is set.
            val query = mapOf("collection" to collection.name.lowercase(Locale.ROOT), "groupType" to groupRecipientType.groupTypes) +
                listOfNotNull(parentEid?.let { "parent" to it })
            // Requires an active network; without one, the !! throws before any request is made.
            val call: Call<RecipientGroupsCollectionResponse> = service.getGroupsForRecipients(sharedStorageUtils.networkEid!!, count, offset, query)
            val groups = call.await().groups
            // offset == 0 marks the first page, which replaces the stored groups for this
            // recipient type and parent.
            recipientGroupRepository.saveGroups(groupRecipientType, parentEid, offset == 0, groups.map { it.toModel() })
            // A full page is read as "maybe more". For example, 20 groups for count 20 gives true
            // even when none follow, so the next request may come back empty.
            groups.size == count
        }
}
