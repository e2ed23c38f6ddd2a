/*
 * Publishes a drafted event: it converts the stored draft to a request using the
 * comments-and-reactions toggle, creates the event on the server, then fetches the resulting
 * message and saves it under its container ids.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.EventService
import com.vallelix.api.webservice.MessageService
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.event.ComposeEventRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository
import kotlinx.coroutines.flow.first

class CreateEventUseCase(
    private val eventService: EventService,
    private val composeEventRepository: ComposeEventRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
    private val messageService: MessageService,
    private val messageEmbedProvider: MessageDetailEmbedProvider,
    private val dbHandler: IDBHandler
) {
    suspend fun execute(networkId: String, eventId: String) {
        val event = composeEventRepository.get(eventId)
        val featureToggle = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
        val eventRequest = event.toEventRequest(networkId, featureToggle.separateCommentsAndReaction)
        // The response's eid is used below as the id of the message to fetch.
        val createEventResponse = eventService.createEvent(networkId, eventRequest)

        val messageResponse = messageService.getMessageCo(
            networkId,
            createEventResponse.eid,
            messageEmbedProvider.getEmbed(0, MessageRepository.MessageEmbedFlag.EVENT)!!
        )

        dbHandler.addMessage(
            messageResponse,
            *getMessageContainerIdsUseCase.execute(messageResponse, networkId)
        )
    }
}
