/*
 * Turns a watch request into one bus channel name and registers a fresh consumer wrapping the
 * callback. It returns both, so the exact same consumer can be removed later.
 */
package com.vallelix.service

import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Live changes of a timeline, from the emitter: a whole network's timeline, one topic's (e.g. a
 * group's) or one message's thread. Each event is the JSON data published on the watched channel
 * ("timeline:{networkEid}", "timeline:{networkEid}:topic:{topicEid}" or
 * "timeline:{networkEid}:message:{messageEid}"), such as {"event":"update","message":eid}.
 */
@Singleton
class TimelineWatcher @Inject constructor(
    private val notificationBus: NotificationBus,
) {
    /**
     * One watch, to be handed back to [unsubscribeFromWatcherEvent].
     */
    class Subscription internal constructor(
        internal val channel: String,
        internal val consumer: NotificationBus.Consumer,
    )

    /**
     * The narrowest scope given wins: a message before a topic before the whole network.
     */
    fun subscribeToWatcherEvent(
        networkEid: String,
        topicEid: String?,
        messageEid: String?,
        onEvent: (JSONObject) -> Unit,
    ): Subscription {
        /**
         * For example, network n1 with topic t1 and message m1 gives "timeline:n1:message:m1", and
         * the topic is then not watched.
         */
        val channel = when {
            messageEid != null -> "timeline:$networkEid:message:$messageEid"
            topicEid != null -> "timeline:$networkEid:topic:$topicEid"
            else -> "timeline:$networkEid"
        }
        /**
         * A new consumer per call means two watchers of one channel are both registered. The bus
         * sends a subscribe frame only for the first and unsubscribes after the last leaves.
         */
        val subscription = Subscription(channel, NotificationBus.Consumer(onEvent))
        notificationBus.subscribe(channel, subscription.consumer)
        return subscription
    }

    fun unsubscribeFromWatcherEvent(subscription: Subscription) {
        notificationBus.unsubscribe(subscription.channel, subscription.consumer)
    }
}
