/*
 * Turns Firebase callbacks into app actions. A new token first triggers removal of the server
 * record kept under the previous token, then registration of the new one. Each data message is
 * copied into a PushMessage, logged, and posted as a notification in the "push" channel. The
 * PushMessage is used only by NavigationService to build the tap intent, while the title and body
 * are read straight from the data map.
 */
package com.vallelix.controller.push

import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.vallelix.controller.externalnavigation.PushMessage
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.controller.push.notifier.entities.Payload
import com.vallelix.service.NavigationService
import com.vallelix.util.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.vallelix.vallelix.R

/**
 * Receives the app's pushes and push tokens from Firebase. A push is shown as a system
 * notification whose tap opens what [NavigationService.getNotificationTargetIntent] picks for it;
 * a new token registers this device for pushes in place of the one registered before.
 *
 * A push's data holds the text under [KEY_TITLE] and [KEY_BODY] and, under the names of the
 * [PushMessage.Extra] fields, where it leads.
 */
@AndroidEntryPoint(com.google.firebase.messaging.FirebaseMessagingService::class)
class FirebaseMessagingService : Hilt_FirebaseMessagingService() {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var pushRegistrar: PushRegistrar

    @Inject
    lateinit var pushProvider: PushProvider

    @Inject
    lateinit var navigationService: NavigationService

    override fun onCreate() {
        super.onCreate()
        // This runs after super.onCreate, where Hilt injects the fields, so logger is already set
        // here and before either callback runs.
        logger.tag = TAG
    }

    override fun onNewToken(token: String) {
        logger.info("New push token issued.")
        // The old record is deleted by id through an asynchronous call. The new token is
        // registered right after, without waiting for that call to finish.
        pushProvider.deRegisterReplacedDevice(token)
        pushRegistrar.registerDevice(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Missing keys produce null fields, so a push with no routing keys still becomes a
        // PushMessage.
        val pushMessage = PushMessage(
            PushMessage.Extra(
                networkEid = data[KEY_NETWORK_EID],
                type = data[KEY_TYPE],
                pushMessageType = data[KEY_PUSH_MESSAGE_TYPE],
                messageEid = data[KEY_MESSAGE_EID],
                commentEid = data[KEY_COMMENT_EID],
                conversationEid = data[KEY_CONVERSATION_EID],
                journeyEid = data[KEY_JOURNEY_EID],
            ),
        )
        // For example, type "news" with no pushMessageType logs "Push received, type news".
        logger.logBreadcrumbs("Push received, type ${pushMessage.extra.pushMessageType ?: pushMessage.extra.type}")

        // Without a tap target (the push misses what it leads to) the notification is still
        // shown; it is then only swiped away.
        val clickIntent = navigationService.getNotificationTargetIntent(this, pushMessage)

        // A new Notifier is made for each push. The channel key stays constant while its visible
        // name comes from a localized string.
        Notifier(this).show(
            meta = Payload.Meta(clickIntent = clickIntent),
            alerting = Payload.Alerts(channelKey = CHANNEL_KEY, channelName = getString(R.string.NOTIFICATIONS)),
            header = Payload.Header(icon = R.drawable.ic_bell, color = ContextCompat.getColor(this, R.color.buttonPrimary)),
            content = Payload.Content.Default(title = data[KEY_TITLE], text = data[KEY_BODY]),
        )
    }

    companion object {
        private val TAG: String = FirebaseMessagingService::class.java.simpleName
        /**
         * Channel id the notifications are posted under; show creates the channel when it is
         * missing.
         */
        private const val CHANNEL_KEY = "push"

        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_NETWORK_EID = "networkEid"
        const val KEY_TYPE = "type"
        const val KEY_PUSH_MESSAGE_TYPE = "pushMessageType"
        const val KEY_MESSAGE_EID = "messageEid"
        const val KEY_COMMENT_EID = "commentEid"
        const val KEY_CONVERSATION_EID = "conversationEid"
        const val KEY_JOURNEY_EID = "journeyEid"
    }
}
