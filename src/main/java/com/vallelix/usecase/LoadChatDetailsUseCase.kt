/*
 * Cold flow that fetches a conversation, maps it relative to the active user, stores it next to
 * the conversations already held, and emits it once. Nothing runs until the flow is collected, and
 * each collection repeats the request.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ConversationsService
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Loads one conversation of the active network, as the active user sees it, into the chat store.
 */
class LoadChatDetailsUseCase @Inject constructor(
    private val conversationsService: ConversationsService,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /**
     * Emits the conversation once stored; nothing when [accountId] is no longer the signed-in
     * account or no network is active.
     */
    fun execute(accountId: String, conversationEid: String): Flow<ConversationModel> = flow {
        val networkEid = sharedStorageUtils.networkEid
        // The check runs at collection time. A load started before an account or network switch
        // therefore ends without emitting.
        if (accountId != sharedStorageUtils.accountId || networkEid == null) return@flow
        // Suspends until an active user is stored, because the model is built relative to that
        // user.
        val activeUser = userRepository.getActiveUserFlow().filterSome().first()
        val conversation = conversationsService.getConversation(networkEid, conversationEid).toModel(activeUser)
        // replaceAll = false merges this one conversation into the store instead of replacing the
        // stored list.
        chatRepository.storeConversations(listOf(conversation), replaceAll = false)
        emit(conversation)
    }
}
