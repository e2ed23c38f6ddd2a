/*
 * executeCo writes the server's copy of the event into the local store; streamCo reads the event
 * back out whenever the store signals a change, so the screen follows the stored copy both before
 * and after a fetch.
 */
package com.vallelix.feature.event.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository.MessageEmbedFlag
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * An event for its detail screen: [executeCo] loads it from the server with the first [audienceSize]
 * members of its audience (sorted by answer) and stores it; [streamCo] follows the stored event.
 */
class LoadEventUseCase @Inject constructor(
    private val messageService: MessageService,
    private val embedProvider: MessageDetailEmbedProvider,
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    /** The stored event, again after each change of the local store; nothing while it isn't stored. */
    fun streamCo(networkEid: String, messageEid: String, networkUserCount: Int): Flow<EventModel> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getEvent(messageEid) }
            .distinctUntilChanged()
            .mapNotNull { it?.let(EventModel::fromLegacyMessage) }

    /**
     * Requests the event with an embed for its first audienceSize audience members and event data,
     * then stores the whole answer; if the request throws, addMessage is never reached and nothing
     * is stored.
     */
    suspend fun executeCo(networkEid: String, messageEid: String, audienceSize: Int) {
        val embed = embedProvider.getEmbed(audienceSize, MessageEmbedFlag.EVENT)
        dbHandler.addMessage(messageService.getMessageCo(networkEid, messageEid, embed))
    }
}
