/*
 * Sends the edited draft to the server, then fetches the event again and stores it in every
 * container it belongs to.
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
import retrofit2.HttpException

/** Saves an edited event (its draft in ComposeEventRepository), then stores it as the server now holds it. */
class EditEventUseCase(
    private val eventService: EventService,
    private val composeEventRepository: ComposeEventRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
    private val messageService: MessageService,
    private val messageEmbedProvider: MessageDetailEmbedProvider,
    private val dbHandler: IDBHandler,
) {
    suspend fun execute(networkId: String, eventId: String) {
        val event = composeEventRepository.get(eventId)
        // first() reads the toggles once. separateCommentsAndReaction changes how the draft
        // becomes a request.
        val featureToggle = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
        val response = eventService.editEvent(networkId, eventId, event.toEventRequest(networkId, featureToggle.separateCommentsAndReaction))
        // A non-success status throws HttpException before the reload, so nothing is stored
        // locally.
        if (!response.isSuccessful) throw HttpException(response)
        val messageResponse = messageService.getMessageCo(
            networkId,
            eventId,
            messageEmbedProvider.getEmbed(0, MessageRepository.MessageEmbedFlag.EVENT),
        )
        // The container IDs are taken from the reloaded message and spread into addMessage's
        // vararg, so every list that holds the event gets the new version.
        dbHandler.addMessage(messageResponse, *getMessageContainerIdsUseCase.execute(messageResponse, networkId))
    }
}
