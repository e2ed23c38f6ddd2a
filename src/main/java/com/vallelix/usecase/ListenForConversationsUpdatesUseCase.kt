/*
 * Listens on a per-account notification channel for conversation events of the active network and
 * keeps the local chat store in step. connect and disconnect subscribe and unsubscribe the
 * account's channel consumer on the bus. execute builds three filtered flows on that same
 * consumer, merges them and runs them on the IO dispatcher. Consumers are cached per account id,
 * so subscribe, unsubscribe and the flows all share one instance. Created events load the
 * conversation or its new message, left events remove the conversation, and deleted events are
 * only logged.
 */
package com.vallelix.usecase

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.websocket.ConversationsPayload
import com.vallelix.module.data.model.api.websocket.ConversationsPayload.Event
import com.vallelix.service.NotificationBusCo
import com.vallelix.service.NotificationBusCo.ChannelConsumer
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.conversations.LoadConversationMessagesUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry

class ListenForConversationsUpdatesUseCase(
    private val notificationBus: NotificationBusCo,
    private val gson: Gson,
    private val sharedStorageUtils: SharedStorageUtils,
    private val networkRepository: NetworkRepositoryCo,
    private val loadConversationMessagesUseCase: LoadConversationMessagesUseCase,
    private val loadChatDetailsUseCase: LoadChatDetailsUseCase,
    private val chatRepository: ChatRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    private val consumerMap = ConcurrentHashMap<String, ChannelConsumer>()

    fun connect() {
        // Does nothing when no account id is stored.
        sharedStorageUtils.accountId?.let {
            notificationBus.subscribe(getConsumerForAccountId(it))
        }
    }

    fun disconnect() {
        sharedStorageUtils.accountId?.let {
            notificationBus.unsubscribe(getConsumerForAccountId(it))
        }
    }

    /**
     * Returns an empty flow when there is no active network or the network has no eid. The flow
     * only does work while it is collected.
     */
    fun execute(createUnreadMessagesNotifications: Boolean = true): Flow<ConversationsPayload> {
        val currentNetwork = networkRepository.getActiveNetwork()

        return if (currentNetwork?.eid != null) {
            // Once a network with an eid is active, an account id must be stored, or this throws
            // NullPointerException.
            val accountId = sharedStorageUtils.accountId!!
            val networkEid = currentNetwork.eid!!

            merge(
                getConversationUpdatesFlow(accountId, networkEid, Event.CREATED).onEach {
                    fetchMessageAndConversation(accountId, networkEid, it.conversationEid)
                },

                getConversationUpdatesFlow(accountId, networkEid, Event.DELETED).onEach {
                    logEvent(accountId, it)
                },

                getConversationUpdatesFlow(accountId, networkEid, Event.LEFT).onEach {
                    logEvent(accountId, it)
                    chatRepository.removeConversation(it.conversationEid)
                }
            ).flowOn(ioDispatcher)
        } else {
            emptyFlow()
        }
    }

    /**
     * Each raw payload is parsed with Gson and kept only if it matches both the given event and
     * the active network. When retry's predicate returns true, the upstream is collected again.
     * Any other failure ends this flow and with it the merged one.
     */
    private fun getConversationUpdatesFlow(
        accountId: String,
        networkEid: String,
        event: Event
    ): Flow<ConversationsPayload> =
        notificationBus.getNotificationFlow(getConsumerForAccountId(accountId))
            .map { gson.fromJson(it, ConversationsPayload::class.java) }
            .filter { it.event == event && it.networkEid == networkEid }
            .retry { conversationRetry(accountId, event, it) }

    private fun getConsumerForAccountId(accountId: String): ChannelConsumer {
        // The cached consumer carries the channel name, for example account id 42 gives channel
        // messages:42.
        var consumer = consumerMap[accountId]
        if (consumer == null) {
            consumer = ChannelConsumer("messages:$accountId")
            consumerMap[accountId] = consumer
        }
        return consumer
    }

    private fun logEvent(accountId: String, data: ConversationsPayload) {
        val event = data.event
        val messageEid = data.messageEid
        val conversationEid = data.conversationEid
        Logger.debug(TAG, "Received emitter event for channel=messages:$accountId, type=$event, messageEid=$messageEid, conversationEid=$conversationEid")
    }

    private suspend fun fetchMessageAndConversation(
        accountId: String,
        networkEid: String,
        conversationEid: String
    ) {
        // Only the first emission of the stored chat flow is read, and then collection stops.
        val chatEntity = chatRepository.getChatByEidFlow(conversationEid).firstOrNull()?.toNullable()

        // Unknown conversations are loaded in full, known ones only get the new message
        if (chatEntity == null) {
            // firstOrNull collects just the first emission, so the details load runs once for each
            // created event.
            loadChatDetailsUseCase.execute(accountId, conversationEid).firstOrNull()
        } else {
            loadConversationMessagesUseCase.loadSingle(accountId, conversationEid, networkEid)
        }
    }

    /**
     * A payload that can't be read is skipped: the channel is followed again.
     */
    private fun conversationRetry(accountId: String, event: Event, cause: Throwable): Boolean {
        // Every failure is logged, but only a JsonParseException returns true and keeps listening.
        // Any other cause stops the flow.
        Logger.debug(TAG, "Skipping emitter payload for channel=messages:$accountId, type=$event: ${cause.message}")
        return cause is JsonParseException
    }

    companion object {
        private val TAG = ListenForConversationsUpdatesUseCase::class.java.simpleName
    }
}
