/*
 * Resolves a recipient eid into a RecipientModel. It checks the active network first and then the
 * groups already loaded for the message type, emitting a single value.
 */
package com.vallelix.usecase

import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The recipient [recipientEid] of a composed message: the network, or one of the groups the group selection loaded
 * for [messageType]; null when it is neither.
 */
class LoadRecipientUseCase @Inject constructor(
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val recipientsHelper: RecipientsHelper,
) {
    fun executeCo(networkEid: String, recipientEid: String, messageType: MessageModel.Type): Flow<RecipientModel?> = flow {
        // Waits for the first active network from the repository and compares against it.
        val network = networkRepositoryCo.activeNetworkFlow.first()
        emit(
            if (recipientEid == network.eid) {
                RecipientModel(network.eid, RecipientModel.Type.NETWORK, network.name, groupType = GroupType.NETWORK)
            } else {
                // Searches only the groups the helper already holds for this message type, so a
                // group not loaded yet yields null.
                RecipientsHelper.getGroup(recipientsHelper.getAllGroups(messageType), recipientEid)?.let {
                    RecipientModel(it.eid, RecipientModel.Type.GROUP, it.name, groupType = GroupType.parse(it.groupType))
                }
            },
        )
    }
}
