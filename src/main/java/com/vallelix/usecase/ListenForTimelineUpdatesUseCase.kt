/*
 * Turns timeline watcher events into local data refreshes. execute wraps a watcher subscription in
 * a callbackFlow that runs on the IO dispatcher. Each event is handled in its own coroutine, and
 * the subscription is released when the collector stops. handleEvent reads the event type and
 * message IDs from the JSON, then deletes a message, reloads messages or reloads pinned messages.
 * The callback never sends into the flow, so collecting it only keeps the subscription alive.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.service.TimelineWatcher
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.util.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject

class ListenForTimelineUpdatesUseCase(
    private val dbHandler: IDBHandler,
    private val timelineWatcher: TimelineWatcher,
    private val messageRepository: MessageRepository,
    private val deleteMessageUseCaseRx: DeleteMessageUseCaseRx,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val logger: Logger,
    private val loadPinnedMessagesUseCase: LoadPinnedMessagesUseCase,
) {
    fun execute(
        networkEid: String,
        topicEid: String?,
        messageEid: String?,
    ): Flow<JSONObject> = subscribeForEvents(timelineWatcher, networkEid, topicEid, messageEid).flowOn(dispatcher)

    private fun subscribeForEvents(
        timelineWatcher: TimelineWatcher,
        networkEid: String,
        topicEid: String?,
        messageEid: String?,
    ): Flow<JSONObject> = callbackFlow {
        val element = timelineWatcher.subscribeToWatcherEvent(
            networkEid = networkEid,
            topicEid = topicEid,
            messageEid = messageEid,
        ) {
            // Each event runs in a child coroutine of the flow's scope, so a slow handler does not
            // hold up the watcher callback. Failures are logged and dropped, so one bad event does
            // not end the flow.
            launch {
                runCatching { handleEvent(it, networkEid) }
                    .onFailure { throwable ->
                        logger.e(throwable) {
                            "Error listening for timeline updates"
                        }
                    }
            }
        }

        // Suspends until the collector cancels, then unsubscribes with the handle returned by the
        // subscribe call.
        awaitClose {
            timelineWatcher.unsubscribeFromWatcherEvent(element)
        }
    }

    suspend fun handleEvent(
        jsonEvent: JSONObject,
        networkEid: String,
    ) {
        val eventType = jsonEvent.optString(EVENT_TYPE_KEY)
        val targetEid = jsonEvent.optString(EVENT_TARGET_KEY)
        val childEid = jsonEvent.optString(EVENT_CHILD_KEY)
        // optString returns an empty string for a missing key, so an event without a type or a
        // target is ignored.
        if (eventType.isEmpty() || targetEid.isEmpty()) return
        // The parent falls back to the target. For {"event":"like","message":"m1"}, parentEid is
        // m1 and childEid is empty, so only m1 is reloaded.
        val parentEid = jsonEvent.optString(EVENT_PARENT_KEY).ifEmpty {
            targetEid
        }

        when (eventType) {
            "delete" -> {
                // The message must already be stored locally. If it is not, the !! throws,
                // runCatching absorbs the error and nothing is logged. blockingAwait blocks the
                // current thread until the Rx delete completes.
                runCatching {
                    with(dbHandler.getMessage(targetEid)!!) {
                        val messageType = MessageModel.Type.fromLegacy(messageType)
                        deleteMessageUseCaseRx.execute(networkEid, targetEid, messageType, true).blockingAwait()
                    }
                }
            }
            "create",
            "toggleLike",
            "unlike",
            "update",
            "like",
            "rsvp",
            -> {
                // Each reload starts half a second after the event arrives.
                delay(500)
                loadMessage(parentEid, networkEid)

                // The "parentComment" ID, when present, is reloaded as well as the parent.
                if (childEid.isNotEmpty()) loadMessage(childEid, networkEid)
            }
            "pin" -> {
                loadPinnedMessages(networkEid)
            }
            "unpin" -> {
                // When the oldest stored message is the parent, the target is removed locally
                // instead of being fetched again.
                if (dbHandler.getOldestMessage()?.eid == parentEid) {
                    dbHandler.removeMessage(targetEid)
                } else {
                    loadMessage(parentEid, networkEid)
                }
            }
        }
    }

    private suspend fun loadPinnedMessages(networkEid: String) {
        loadPinnedMessagesUseCase.execute(networkEid)
    }

    /**
     * The reload is fire-and-forget: both callbacks are empty, so results and errors are not seen
     * here.
     */
    private fun loadMessage(messageEid: String, networkEid: String) {
        messageRepository.getMessageDetails(
            networkEid = networkEid,
            messageEid = messageEid,
            0,
            loadType = MessageRepository.MessageEmbedFlag.FULL_MESSAGE,
            cacheOption = CacheOptions.UPDATE_ONLY,
            { _, _ -> },
            {},
        )
    }

    companion object {
        private const val EVENT_TYPE_KEY = "event"
        private const val EVENT_TARGET_KEY = "message"
        private const val EVENT_CHILD_KEY = "parentComment"
        private const val EVENT_PARENT_KEY = "parent"
    }
}
