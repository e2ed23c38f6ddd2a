/*
 * Wraps a downstream collector. For each value emitted, it calls rx.api to mark a message as read,
 * picking the endpoint by messageType. It then forwards the API response downstream, not the
 * emitted value.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.FlowCollector

class MarkMessageReadCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val messageType: MessageModel.Type,
    private val rx: MarkMessageReadUseCaseRx,
    private val networkEid: String,
    private val messageEid: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not a MessageModel.
        val it = value as MessageModel

        val response = with<MessageService, Any?>(rx.api) {
            when (messageType) {
                // NEWS uses the news-item endpoint; every other type falls through to the general
                // message endpoint.
                MessageModel.Type.NEWS -> markNewsItemReadCo(
                    networkEid = networkEid,
                    messageEid = messageEid,
                )
                else -> markMessageReadCo(
                    networkEid = networkEid,
                    messageEid = messageEid,
                )
            }
        }

        collector.emit(
            value = response,
        )
    }
}
