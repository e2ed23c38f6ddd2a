/*
 * Picks a default recipient group for composing a message, as a flow that emits one pair: the
 * chosen group and whether it is a single recipient. The flow first reads the repository's cached
 * "my groups" for the message type. If that read is null or empty, it loads them once and reads
 * the cache again. If they are still empty, it loads business units, departments and groups in
 * parallel, then joins their cached lists in that order. The chosen list goes to the default
 * recipient helper, and all of this runs on the IO dispatcher.
 */
package com.vallelix.usecase

import com.vallelix.controller.recipient.DefaultRecipientHelper
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageModel.Type.UPDATE
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.storage.repository.RecipientGroupRepository
import com.vallelix.storage.repository.RecipientGroupRepository.GroupRecipientType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class LoadDefaultRecipientUseCase(
    private val recipientGroupRepository: RecipientGroupRepository,
    private val loadRecipientGroupsUseCase: LoadRecipientGroupsUseCase,
    private val loadRecipientMyGroupsUseCase: LoadRecipientMyGroupsUseCase,
    private val defaultRecipientHelper: DefaultRecipientHelper,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * The work sits inside a cold flow builder, so each collection runs the whole lookup again;
     * networkEid is used only by the helper's choice.
     */
    fun executeCo(
        networkEid: String,
        composeMessageType: MessageModel.Type = UPDATE,
    ): Flow<Pair<RecipientGroupModel?, Boolean>> = flow {
        val cachedMyGroupRecipients = getCachedRecipientMyGroups(composeMessageType).firstOrNull()
        // The load call's result is discarded. Loaded data reaches this method only through the
        // repository's cache flow, which is why it is read a second time.
        if (cachedMyGroupRecipients.isNullOrEmpty()) {
            loadRecipientMyGroups(composeMessageType)
            getCachedRecipientMyGroups(composeMessageType).firstOrNull()
        } else {
            cachedMyGroupRecipients
        }.let {
            if (!it.isNullOrEmpty()) {
                emit(it)
            } else {
                // No "my groups" available: fall back to business units, departments and groups
                loadRecipientGroups(composeMessageType)

                // A null cache read becomes an empty list. With business units [A], departments
                // null and groups [B, C], the helper receives [A, B, C].
                val groups = getCachedRecipientBusinessUnits().orEmpty() +
                    getCachedRecipientDepartments().orEmpty() +
                    getCachedRecipientGroups().orEmpty()

                // The helper then picks from whichever list was emitted; when it returns nothing,
                // the pair is (null, false).
                emit(groups)
            }
        }
    }
        .map { groups ->
            defaultRecipientHelper.getDefaultRecipientGroup(
                groups,
                networkEid,
                composeMessageType,
            ).let { firstGroup ->
                firstGroup?.group to (firstGroup?.isSingleRecipient ?: false)
            }
        }
        .flowOn(ioDispatcher)

    private suspend fun getCachedRecipientGroups() = recipientGroupRepository
        .getGroupsFlow(GroupRecipientType.GROUPS, null)
        .firstOrNull()

    private suspend fun getCachedRecipientDepartments() = recipientGroupRepository
        .getGroupsFlow(GroupRecipientType.DEPARTMENTS, null)
        .firstOrNull()

    private suspend fun getCachedRecipientBusinessUnits() = recipientGroupRepository
        .getGroupsFlow(GroupRecipientType.BUSINESS_UNITS, null)
        .firstOrNull()

    private suspend fun loadRecipientGroups(composeMessageType: MessageModel.Type) = coroutineScope {
        // The three loads run at the same time in this scope. If one fails, the others are
        // cancelled and the failure propagates out of the flow.
        awaitAll(
            async {
                loadRecipientGroupType(
                    composeMessageType = composeMessageType,
                    groupRecipientType = GroupRecipientType.BUSINESS_UNITS,
                )
            },
            async {
                loadRecipientGroupType(
                    composeMessageType = composeMessageType,
                    groupRecipientType = GroupRecipientType.DEPARTMENTS,
                )
            },
            async {
                loadRecipientGroupType(
                    composeMessageType = composeMessageType,
                    groupRecipientType = GroupRecipientType.GROUPS,
                )
            },
        )
    }

    private suspend fun loadRecipientGroupType(
        composeMessageType: MessageModel.Type,
        groupRecipientType: GroupRecipientType,
    ) {
        // Passes null, 0 and 20 for every category, the same trailing arguments as the my-groups
        // load.
        loadRecipientGroupsUseCase.execute(
            composeMessageType,
            groupRecipientType,
            null,
            0,
            20,
        )
    }

    private suspend fun loadRecipientMyGroups(composeMessageType: MessageModel.Type) {
        loadRecipientMyGroupsUseCase.execute(
            composeMessageType,
            null,
            0,
            20,
        )
    }

    /**
     * Unlike the category reads, this returns the flow uncollected; the caller takes its first
     * value both before and after a load.
     */
    private fun getCachedRecipientMyGroups(composeMessageType: MessageModel.Type) =
        recipientGroupRepository.getRecipientMyGroupsFlow(composeMessageType)
}
