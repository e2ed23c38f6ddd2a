/*
 * Fetches a conversation's newest message from the server and merges it into the stored
 * conversation through the chat repository. The merge updates the last message, the update time
 * and the unread count.
 */
package com.vallelix.usecase.conversations

import com.vallelix.api.webservice.ConversationsService
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.flow.first
import java.time.ZoneId
import javax.inject.Inject

/**
 * Loads messages of a conversation; [loadSingle] takes the newest one into the stored conversation.
 */
class LoadConversationMessagesUseCase @Inject constructor(
    private val conversationsService: ConversationsService,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /**
     * The newest message becomes the stored conversation's last message and, when another
     * participant wrote it, counts as unread; a message already the last one changes nothing.
     * Does nothing when [accountId] is no longer the signed-in account.
     */
    suspend fun loadSingle(accountId: String, conversationEid: String, networkEid: String) {
        // The account id is compared with the stored one first, so a call made for another account
        // does nothing.
        if (accountId != sharedStorageUtils.accountId) return
        // Asks for a page of one message; a conversation with no messages returns without changes.
        val message = conversationsService.getMessages(networkEid, conversationEid, 1).messages.firstOrNull()?.toModel() ?: return
        // Suspends until the active-user flow gives a value that filterSome lets through.
        val activeUser = userRepository.getActiveUserFlow().filterSome().first()
        // The update is a function of the stored conversation, so the new state is worked out from
        // whatever is stored when the update runs.
        chatRepository.updateConversation(conversationEid) { conversation ->
            if (conversation.lastMessage?.eid == message.eid) {
                // When the eid matches the last message, the conversation comes back unchanged, so
                // fetching the same message twice doesn't count it as unread twice.
                conversation
            } else {
                // For example, 3 unread plus a new message from someone else gives 4, while the
                // user's own message leaves 3. The update time is the message's creation date in
                // the device's zone.
                conversation.copy(
                    lastMessage = message,
                    lastUpdated = message.createdDate.toInstant().atZone(ZoneId.systemDefault()),
                    numUnreadMessages = conversation.numUnreadMessages + if (message.authorEid == activeUser.eid) 0 else 1,
                )
            }
        }
    }
}
