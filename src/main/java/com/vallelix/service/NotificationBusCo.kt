/*
 * Adapts the bus to flows. Each ChannelConsumer wraps one bus consumer that re-emits every
 * notification's data text into its own shared flow, and subscribe and unsubscribe register that
 * same consumer.
 */
package com.vallelix.service

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [NotificationBus] for coroutine code: a [ChannelConsumer] stands for one channel, and its
 * notifications arrive as a flow of their JSON data text.
 */
@Singleton
class NotificationBusCo @Inject constructor(
    private val notificationBus: NotificationBus,
) {
    class ChannelConsumer(val channel: String) {
        /**
         * There is no replay, so notifications before collection starts are lost. Past 64
         * undelivered items the oldest is dropped.
         */
        internal val payloads = MutableSharedFlow<String>(
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        internal val busConsumer = NotificationBus.Consumer { payloads.tryEmit(it.toString()) }
    }

    fun subscribe(consumer: ChannelConsumer) {
        // Subscribing one ChannelConsumer twice adds no second bus consumer, since its busConsumer
        // is a single instance.
        notificationBus.subscribe(consumer.channel, consumer.busConsumer)
    }

    fun unsubscribe(consumer: ChannelConsumer) {
        notificationBus.unsubscribe(consumer.channel, consumer.busConsumer)
    }

    /**
     * Notifications that arrive while the consumer is subscribed and the flow is collected.
     */
    fun getNotificationFlow(consumer: ChannelConsumer): Flow<String> = consumer.payloads.asSharedFlow()
}
