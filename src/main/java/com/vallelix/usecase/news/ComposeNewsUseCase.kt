/*
 * Turns a stored news draft into either an edit request or a create request and sends it. It then
 * fetches the full message and writes it to the database under its container ids. All of this runs
 * inside a cold flow, so nothing is sent until the flow is collected, and each collection sends
 * again. Errors reach the collector, and the flow emits only after the message is stored.
 */
package com.vallelix.usecase.news

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.request.EditedMessageRequest
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.news.ComposeNewsRepository
import com.vallelix.usecase.GetMessageContainerIdsUseCase
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

/**
 * Sends the news draft [newsEid]: posts a new news item (to its recipient, with its finished uploads) or saves the
 * edited one, then stores the item as the server now shows it, so the News list and detail follow; gives the draft sent.
 */
class ComposeNewsUseCase(
    private val messageService: MessageService,
    private val composeNewsRepository: ComposeNewsRepository,
    private val getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
    private val embedProvider: MessageDetailEmbedProvider,
    private val dbHandler: IDBHandler,
) {
    fun execute(networkEid: String, newsEid: String, editing: Boolean): Flow<ComposeNewsModel?> = flow {
        // The draft is read by its eid when the flow is collected.
        val news = composeNewsRepository.getNewsByEid(newsEid)
        // A header image becomes an attachment request by its eid; without one it is null.
        val header = news.headerEid?.let(::MessageAttachmentRequest)
        // A scheduled publish time is sent as ISO text with date, time and zone offset; without
        // one, null is sent.
        val publishAt = news.publishAt?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // An edit keeps the draft's eid, while a new item takes the eid the server assigns. Only
        // finished uploads are attached to a new item; pending ones are left out.
        val sentEid = if (editing) {
            val response = messageService.updateMessage(
                networkEid,
                newsEid,
                EditedMessageRequest(news.body, news.title, header, publishAt, news.isAcknowledgeable),
            )
            // updateMessage returns a Response, so a failed status has to become an exception
            // here. An edit sends only body, title, header, publish time and the acknowledgeable
            // flag; recipients, restrictions and uploads are not part of it.
            if (!response.isSuccessful) throw HttpException(response)
            newsEid
        } else messageService.createMessage(
            networkEid,
            NewMessageRequest(
                messageType = MessageModel.Type.NEWS.type,
                body = news.body,
                recipients = news.recipients.map { it.eid },
                title = news.title,
                commentable = !news.restrictionState.isCommentDisabled,
                reactable = !news.restrictionState.isReactionDisabled,
                attachments = news.uploads.mapNotNull { (it.state as? UploadModel.State.Finished)?.uploadEid },
                headerBackground = header,
                publishAt = publishAt,
                acknowledgeable = news.isAcknowledgeable,
            ),
        ).eid
        // In both cases the message is fetched again with the full-message embed, so the stored
        // copy carries that embed rather than the send response.
        val message = messageService.getMessageCo(
            networkEid,
            sentEid,
            embedProvider.getEmbed(0, MessageRepository.MessageEmbedFlag.FULL_MESSAGE),
        )
        // The container ids are spread as varargs, so the message is added under each id that
        // getMessageContainerIdsUseCase returns for it.
        dbHandler.addMessage(message, *getMessageContainerIdsUseCase.execute(message, networkEid))
        // Emits the draft as it was read at the start, not the server's message. The flow ends
        // after this one value.
        emit(news)
    }
}
