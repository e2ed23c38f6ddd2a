/*
 * Turns the extras of a push notification into a navigation target. invoke checks the network id,
 * then reads the id, type and embed flag from the extras. Journey and conversation pushes return
 * at once. Other pushes load the message on the IO dispatcher and map its type to a screen.
 * Missing or unrecognised extras fall back to the alerts list. A failed load, or an unknown loaded
 * type, surfaces as an exception. Updates and news loaded with a full embed are stored through
 * dbHandler before navigating.
 */
package com.vallelix.usecase.main

import com.vallelix.controller.externalnavigation.PushMessage
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToAlertsList
import com.vallelix.ui.navigation.NavigateToCommentThread
import com.vallelix.ui.navigation.NavigateToConversation
import com.vallelix.ui.navigation.NavigateToEvent
import com.vallelix.ui.navigation.NavigateToJourney
import com.vallelix.ui.navigation.NavigateToNewsItem
import com.vallelix.ui.navigation.NavigateToPoll
import com.vallelix.ui.navigation.NavigateToTask
import com.vallelix.ui.navigation.NavigateToUpdate
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class HandlePushNotificationUseCase(
    private val messageRepository: MessageRepository,
    private val logger: Logger,
    private val analyticsWrapper: AnalyticsWrapper,
    private val dbHandler: IDBHandler,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Thrown from messageToNavigation when the loaded message type has no matching screen, so it
     * propagates out of invoke.
     */
    class FailedToLoadPushMessage : Throwable()

    suspend operator fun invoke(extras: PushMessage.Extra): NavigateTo {
        val networkEid = extras.networkEid
        if (networkEid.isNullOrEmpty()) {
            logger.report("Push message networkEID is empty.")
            return NavigateToAlertsList
        }

        /**
         * A null result means neither type field named a handled kind, so the alerts list is
         * shown.
         */
        val (messageEid, type, embedFlag) = getPushMessageDetails(networkEid, extras, extras.pushMessageType, extras.type)
                ?: return NavigateToAlertsList

        if (messageEid.isNullOrEmpty()) return NavigateToAlertsList

        val isPushForJourneyReleased = type == "journey"
        if (isPushForJourneyReleased) {
            return getNavigationForJourney(messageEid)
        }

        val isPushForConversation = type == "conversation"
        if (isPushForConversation) {
            return NavigateToConversation(messageEid)
        }

        /**
         * Only the journey and conversation branches build details with a null flag, and both have
         * returned already, so reaching this with null means the details are inconsistent.
         */
        if (embedFlag == null) {
            logger.report("embedFlag is unexpectedly null when handling push notifications")
            return NavigateToAlertsList
        }

        val messageDetails = getMessageDetails(networkEid, messageEid, embedFlag)
        return messageToNavigation(messageDetails, embedFlag)
    }

    private fun getNavigationForJourney(messageEid: String): NavigateTo {

        analyticsWrapper.logEvent(Event.SimpleEvent("[EJ] Click on push notification", mapOf("Journey ID" to messageEid)), false)

        return NavigateToJourney(messageEid)
    }

    /**
     * pushMessageType wins over type. If pushMessageType is set but unhandled, the else branch
     * retries once with it nulled so type decides. For example, pushMessageType "foo" with type
     * "news" gives CONCISE_MESSAGE_CONCISE_PARENT. The retry cannot recurse again, because
     * pushMessageType is then null.
     */
    private fun getPushMessageDetails(
        networkEid: String,
        extras: PushMessage.Extra,
        pushMessageType: String?,
        type: String?
    ): PushMessageDetails? =
        when (val nonNullType = pushMessageType ?: type ?: run {
            Logger.debug(MainActivity.TAG, "Unknown pushMessageType in the push bundle: $type")
            return null
        }) {
            "journey" -> PushMessageDetails(extras.journeyEid, nonNullType, null)
            "update", "poll", "task" -> {
                // The flag depends on which field supplied the kind. When pushMessageType is set,
                // only the message is fully embedded. When the kind came from type, including
                // after the retry, the parent is fully embedded as well.
                val embed = if (pushMessageType != null) MessageRepository.MessageEmbedFlag.FULL_MESSAGE else MessageRepository.MessageEmbedFlag.FULL_MESSAGE_FULL_PARENT
                PushMessageDetails(extras.messageEid, nonNullType, embed)
            }
            "news" -> extras.messageEid?.let { PushMessageDetails(it, nonNullType, MessageRepository.MessageEmbedFlag.CONCISE_MESSAGE_CONCISE_PARENT) }
            "event" -> extras.messageEid?.let { PushMessageDetails(it, nonNullType, MessageRepository.MessageEmbedFlag.EVENT) }
            "conversation" -> PushMessageDetails(extras.conversationEid, nonNullType, null)
            "comment" -> extras.commentEid?.let { commentEid -> PushMessageDetails(commentEid, nonNullType, MessageRepository.MessageEmbedFlag.FULL_MESSAGE_FULL_PARENT) }
            else -> if (pushMessageType != null) getPushMessageDetails(networkEid, extras, null, type) else {
                Logger.debug(MainActivity.TAG, "Unknown pushMessageType in the push bundle: $type")
                null
            }
        }

    private suspend fun getMessageDetails(
        networkEid: String,
        pushMessageEid: String,
        embedFlag: MessageRepository.MessageEmbedFlag
    ): MessageResponse =
        withContext(ioDispatcher) {
            logger.logBreadcrumbs("loadPushMessageThenOpen()")
            // Adapts the callback API to a suspend call. The repository must invoke exactly one
            // callback exactly once, because resuming a continuation twice throws. A failure is
            // rethrown from invoke.
            suspendCoroutine { continuation ->
                messageRepository.getMessageDetails(networkEid, pushMessageEid, 0, embedFlag, CacheOptions.UPDATE_ONLY,
                    success = { message, _ ->
                        continuation.resume(message)
                    },
                    failure = { error ->
                        continuation.resumeWithException(error)
                    })
            }
        }


    /**
     * Picks the screen from the loaded message. For a comment reply, it uses the embedded parent's
     * type and id.
     */
    private fun messageToNavigation(messageResponse: MessageResponse, embedFlag: MessageRepository.MessageEmbedFlag): NavigateTo {

        var messageType = messageResponse.messageType
        var messageEid = messageResponse.eid
        var messageParent = messageResponse
        var isParent = false
        var parentComment: MessageResponse.ParentComment? = null

        val embeddedParent = messageResponse.embedded?.parent
        // If a comment has no embedded parent, messageType stays "comment". That value matches no
        // branch below, so the call throws.
        if (messageType == "comment" && embeddedParent != null) {
            // This is a comment reply. Use the parent
            parentComment = messageResponse.parentComment
            messageParent = embeddedParent
            messageType = embeddedParent.messageType
            messageEid = embeddedParent.eid
            isParent = true
        }

        // A parent comment is only read in the reply case. When present, it takes priority over
        // every type branch.
        parentComment?.let {

            return NavigateToCommentThread(it.eid, messageEid, true)
        }

        // Only updates and news are written to the database here. Polls, tasks and events just
        // navigate by id.
        when (messageType) {
            "update", "app_update" -> {
                if (isFullMessageRequested(isParent, embedFlag)) {
                    dbHandler.addMessage(messageParent)
                }
                return NavigateToUpdate(messageEid)
            }
            "news" -> {
                if (isFullMessageRequested(isParent, embedFlag)) {
                    dbHandler.addMessage(messageParent)
                }
                return NavigateToNewsItem(messageEid)
            }
            "poll" -> return NavigateToPoll(messageEid)
            "task" -> return NavigateToTask(messageEid)
            "event" -> return NavigateToEvent(messageEid)
            else -> {
                Logger.error(MainActivity.TAG, "Unknown messageType in the push bundle: $messageType", null)
                throw FailedToLoadPushMessage()
            }
        }
    }

    /**
     * FULL_MESSAGE_FULL_PARENT always counts as full. FULL_MESSAGE counts only when the message
     * itself is shown. For example, a reply swapped for its parent under FULL_MESSAGE gives false,
     * so nothing is stored.
     */
    private fun isFullMessageRequested(isParent: Boolean, embedFlag: MessageRepository.MessageEmbedFlag) =
        embedFlag == MessageRepository.MessageEmbedFlag.FULL_MESSAGE_FULL_PARENT || (!isParent && embedFlag == MessageRepository.MessageEmbedFlag.FULL_MESSAGE)

    /**
     * messageEid may be null for journey, conversation and update-like kinds. invoke rejects a
     * null or empty id before using it.
     */
    private data class PushMessageDetails(val messageEid: String?, val messageType: String, val embedFlag: MessageRepository.MessageEmbedFlag?)
}
