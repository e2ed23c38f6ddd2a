/*
 * Turns the thread screen's actions into results. An open, direct or after starting a conversation
 * with a user, loads the conversation and its newest messages, marks them read, stores it in the
 * inbox with no unread messages, then listens on the account's emitter channel and reloads the
 * messages on each event for it. Each open runs on the IO dispatcher until the next open of the
 * same kind cancels it, which ends its subscription. Sends go to the conversation the last open
 * remembered.
 */
package com.vallelix.feature.conversations.thread

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.vallelix.api.webservice.ConversationsService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.NotificationBusCo
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import retrofit2.HttpException
import javax.inject.Inject

/**
 * One conversation of the active network: loads it and its messages, marks them read, sends
 * messages, and while open follows the account's "messages:{accountId}" emitter channel, loading
 * the messages again when one of this conversation arrives.
 */
class ConversationThreadInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val chatRepository: ChatRepository,
    private val notificationBus: NotificationBusCo,
    private val sharedStorageUtils: SharedStorageUtils,
    private val gson: Gson,
    private val service: ConversationsService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<ConversationThreadAction, ConversationThreadResult> {

    /**
     * Set at the very start of open, before anything can fail, so messages go to the last
     * conversation opened even when its loading failed. It is volatile because open and send write
     * and read it from different coroutines on the IO dispatcher.
     */
    @Volatile
    private var conversationEid: String? = null

    /**
     * Open and OpenWithUser each use transformLatest, so a new action of that kind cancels the
     * previous one, including its endless followNewMessages. SendMessage uses transform, so a
     * second send waits until the first has emitted its result.
     */
    override fun actionProcessor(action: Flow<ConversationThreadAction>): Flow<ConversationThreadResult> =
        merge(
            action.filterIsInstance<ConversationThreadAction.Open>().transformLatest {
                emitAll(flow { open(this, it.conversationEid) }.flowOn(ioDispatcher))
            },
            action.filterIsInstance<ConversationThreadAction.OpenWithUser>().transformLatest {
                emitAll(flow { openWithUser(this, it.userEid) }.flowOn(ioDispatcher))
            },
            action.filterIsInstance<ConversationThreadAction.SendMessage>().transform {
                emitAll(flow { send(this, it.body) }.flowOn(ioDispatcher))
            },
        )

    /**
     * Suspends until the active-user flow yields a value that filterSome passes, and takes only
     * that first one.
     */
    private suspend fun activeUser(): UserModel = userRepository.getActiveUserFlow().filterSome().first()

    private fun networkEid(): String = checkNotNull(sharedStorageUtils.networkEid) { "No network selected" }

    private suspend fun open(collector: FlowCollector<ConversationThreadResult>, eid: String) {
        conversationEid = eid
        collector.emit(ConversationThreadResult.Loading)
        try {
            val networkEid = networkEid()
            val activeUser = activeUser()
            val conversation = service.getConversation(networkEid, eid).toModel(activeUser)
            collector.emit(ConversationThreadResult.ConversationLoaded(activeUser, conversation))
            // Messages are loaded and marked read before the inbox entry is stored, so a failure
            // there leaves the stored unread count as it was.
            loadMessages(collector, networkEid, eid, activeUser)
            // What the inbox holds of this conversation is read now.
            chatRepository.storeConversations(listOf(conversation.copy(numUnreadMessages = 0)), replaceAll = false)
        } catch (e: Exception) {
            // Returning here skips followNewMessages, so a failed open listens for nothing.
            collector.emit(ConversationThreadResult.LoadFailed(e))
            return
        }
        followNewMessages(collector, eid)
    }

    private suspend fun openWithUser(collector: FlowCollector<ConversationThreadResult>, userEid: String) {
        collector.emit(ConversationThreadResult.Loading)
        val eid = try {
            service.startConversation(networkEid(), userEid).eid
        } catch (e: Exception) {
            collector.emit(ConversationThreadResult.LoadFailed(e))
            return
        }
        // Emits Loading a second time, then continues as a plain open of the new conversation's
        // id.
        open(collector, eid)
    }

    private suspend fun loadMessages(
        collector: FlowCollector<ConversationThreadResult>,
        networkEid: String,
        eid: String,
        activeUser: UserModel,
    ) {
        // Only the first PAGE_SIZE (50) messages are fetched, and the list replaces whatever was
        // shown.
        val messages = service.getMessages(networkEid, eid, PAGE_SIZE).messages.map { it.toModel() }
        collector.emit(ConversationThreadResult.MessagesLoaded(activeUser, messages))
        // Marked read only after the messages have been emitted, so the screen shows them even if
        // this call throws.
        service.markRead(networkEid, eid)
    }

    /**
     * Until cancelled (another conversation opened, the screen gone): each emitter event of this
     * conversation loads its messages again.
     */
    private suspend fun followNewMessages(collector: FlowCollector<ConversationThreadResult>, eid: String) {
        // Without an account id there is no channel to follow, and the opened conversation just
        // stays as loaded.
        val accountId = sharedStorageUtils.accountId ?: return
        val consumer = NotificationBusCo.ChannelConsumer("messages:$accountId")
        // Subscribed before collecting and unsubscribed in finally, so cancellation by the next
        // open or the screen's end releases the channel.
        notificationBus.subscribe(consumer)
        try {
            notificationBus.getNotificationFlow(consumer).collect { payload ->
                val event = try {
                    gson.fromJson(payload, JsonObject::class.java)
                } catch (e: JsonParseException) {
                    Logger.debug(TAG, "Conversation event not read: ${e.message}")
                    return@collect
                }
                // Only an event whose conversationEid is a JSON primitive equal to this eid
                // reloads. {"conversationEid":"abc"} with eid "abc" does; a missing key or an
                // object value does not.
                if (event.get(KEY_CONVERSATION_EID)?.takeIf { it.isJsonPrimitive }?.asString == eid) {
                    // A failed reload is only logged, so one bad request does not end the
                    // following.
                    try {
                        loadMessages(collector, networkEid(), eid, activeUser())
                    } catch (e: Exception) {
                        Logger.debug(TAG, "New messages not loaded: ${e.message}")
                    }
                }
            }
        } finally {
            notificationBus.unsubscribe(consumer)
        }
    }

    private suspend fun send(collector: FlowCollector<ConversationThreadResult>, body: String) {
        // With no conversation opened yet, the message is dropped with no result.
        val eid = conversationEid ?: return
        // Blank bodies such as "   " yield EmptyMessage without Sending. Others are sent trimmed,
        // "  hi " as "hi".
        if (body.isBlank()) {
            collector.emit(ConversationThreadResult.EmptyMessage)
            return
        }
        collector.emit(ConversationThreadResult.Sending)
        try {
            val message = service.sendMessage(networkEid(), eid, body.trim()).toModel()
            collector.emit(ConversationThreadResult.MessageSent(activeUser(), message))
        } catch (e: HttpException) {
            // An HTTP refusal carries the server's message; any other failure gives
            // SendFailed(null).
            collector.emit(ConversationThreadResult.SendFailed(serverMessage(e)))
        } catch (e: Exception) {
            Logger.debug(TAG, "Message not sent: ${e.message}")
            collector.emit(ConversationThreadResult.SendFailed(null))
        }
    }

    /**
     * The "message" of the server's error body, if it has one.
     */
    private fun serverMessage(e: HttpException): String? = try {
        // An error body {"message":"Too long"} gives "Too long". No body, no such key, a
        // non-primitive value or unparseable JSON gives null.
        e.response()?.errorBody()?.string()
            ?.let { gson.fromJson(it, JsonObject::class.java) }
            ?.get("message")?.takeIf { it.isJsonPrimitive }?.asString
    } catch (parseError: JsonParseException) {
        null
    }

    private companion object {
        val TAG: String = ConversationThreadInteractor::class.java.simpleName
        const val PAGE_SIZE = 50
        const val KEY_CONVERSATION_EID = "conversationEid"
    }
}
