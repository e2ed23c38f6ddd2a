/*
 * Keeps in-memory drafts of news items keyed by eid in one state flow map, and turns each draft
 * into a ComposeNewsModel together with that eid's uploads. Every edit goes through update, which
 * reads the stored draft or a blank default, applies a change and writes back a new map, so
 * collectors of getNewsByEidFlow see each edit. Message edits pass through updateMessage, while
 * recipients and the formatting flag change the draft itself. A save on an eid with no draft
 * creates one, and a draft lasts until deleteNews.
 */
package com.vallelix.storage.repository.news

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.HasRecipientsModelImpl
import com.vallelix.module.data.model.domain.HasUploadsModelImpl
import com.vallelix.module.data.model.domain.LegacyAcknowledgeableModel
import com.vallelix.module.data.model.domain.LegacyHasAttachmentsModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasHeaderImageModel
import com.vallelix.module.data.model.domain.LegacyHasHtmlBodyModel
import com.vallelix.module.data.model.domain.LegacyHasPublishDateModel
import com.vallelix.module.data.model.domain.LegacyHasRecipientsModel
import com.vallelix.module.data.model.domain.LegacyHasTitleModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.usecase.uploader.UploadRepository
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The news items being composed, by their eid: each a message as the server shows one (a new one blank, an edited one
 * as loaded), its recipients and the composer's two flags; its uploads are the UploadRepository's of that eid.
 */
class ComposeNewsRepository(private val uploadRepository: UploadRepository) {

    private data class Draft(
        val message: MessageResponse,
        val recipients: List<RecipientModel>,
        val loseFormattingAcknowledged: Boolean = false,
        val isDuplicate: Boolean = false,
    )

    private val drafts = MutableStateFlow<Map<String, Draft>>(emptyMap())

    /** The draft [newsEid], a new blank one the first time. */
    fun getInitializedNewsByEidFlow(newsEid: String): Flow<ComposeNewsModel> {
        /**
         * Storing the unchanged default makes the draft exist, since getNewsByEidFlow filters out
         * null and would otherwise emit nothing.
         */
        if (drafts.value[newsEid] == null) update(newsEid) { it }
        return getNewsByEidFlow(newsEid)
    }

    /**
     * Emits nothing until a draft exists for the eid; then re-emits when the draft or the uploads
     * change, and also when another eid's draft changes, with an equal draft.
     */
    fun getNewsByEidFlow(newsEid: String): Flow<ComposeNewsModel> =
        combine(drafts.map { it[newsEid] }.filterNotNull(), uploadRepository.getUploadByMessageIdFlow(newsEid), ::toModel)

    /**
     * Falls back to the blank default without storing it, and suspends until the uploads flow
     * emits its first value.
     */
    suspend fun getNewsByEid(newsEid: String): ComposeNewsModel =
        toModel(draft(newsEid), uploadRepository.getUploadByMessageIdFlow(newsEid).first())

    /** The news item [message], loaded to be edited, becomes the draft of its eid. */
    fun addMessage(message: MessageResponse) {
        // Replaces any draft of that eid, so both flags go back to false; recipients come from the
        // message itself.
        drafts.value = drafts.value + (message.eid to Draft(message, LegacyHasRecipientsModel(message).recipients))
    }

    fun deleteNews(newsEid: String) {
        // Removing an eid with no draft leaves the map unchanged; uploads of that eid are not
        // touched.
        drafts.value = drafts.value - newsEid
    }

    fun saveTitle(newsEid: String, title: String) = updateMessage(newsEid) { it.copy(title = title) }

    /** The body, typed as plain text: an HTML body it had is dropped (the composer asked to lose its formatting). */
    fun saveBody(newsEid: String, body: String) = updateMessage(newsEid) {
        // Compared with orEmpty, so a null body saved as "" counts as unchanged and keeps the HTML
        // body.
        if (it.body.orEmpty() == body) it else it.copy(body = body, htmlBody = null)
    }

    fun savePublishDate(newsEid: String, publishAt: ZonedDateTime) = updateMessage(newsEid) { it.copy(publishAt = publishAt) }

    fun saveHeaderImage(newsEid: String, headerEid: String?) = updateMessage(newsEid) {
        // A null headerEid clears the header background; headerBackgroundUrl becomes null in both
        // cases.
        it.copy(headerBackground = headerEid?.let { eid -> MessageResponse.HeaderBackground(eid, "file") }, headerBackgroundUrl = null)
    }

    fun saveAcknowledgeable(newsEid: String, acknowledgeable: Boolean) =
        updateMessage(newsEid) { it.copy(isAcknowledgeable = acknowledgeable) }

    fun saveRestrictionState(newsEid: String, state: RestrictionState) = updateMessage(newsEid) {
        // CommentableAndReactable sets both flags to the same value.
        when (state) {
            is RestrictionState.Commentable -> it.copy(isCommentable = state.isEnabled)
            is RestrictionState.Reactable -> it.copy(isReactable = state.isEnabled)
            is RestrictionState.CommentableAndReactable -> it.copy(isCommentable = state.isEnabled, isReactable = state.isEnabled)
        }
    }

    /**
     * Changes the draft, not its message, so it bypasses updateMessage.
     */
    fun saveLoseFormattingAcknowledged(newsEid: String, acknowledged: Boolean) =
        update(newsEid) { it.copy(loseFormattingAcknowledged = acknowledged) }

    fun saveRecipients(newsEid: String, recipients: List<RecipientModel>) = update(newsEid) { it.copy(recipients = recipients) }

    /** Drops the attachment [attachmentEid] the edited news item had. */
    fun deleteAttachment(newsEid: String, attachmentEid: String) = updateMessage(newsEid) { message ->
        message.copy(embedded = message.embedded?.let { e ->
            e.copy(
                attachments = e.attachments.filter { it.eid != attachmentEid },
                files = e.files.filter { it.eid != attachmentEid },
                images = e.images.filter { it.eid != attachmentEid },
                videos = e.videos.filter { it.eid != attachmentEid },
            )
        })
    }

    /**
     * The default is a news item that is commentable and reactable, with no recipients; this
     * function never stores it.
     */
    private fun draft(newsEid: String) = drafts.value[newsEid] ?: Draft(
        MessageResponse(eid = newsEid, type = "message", messageType = MessageModel.Type.NEWS.type, isCommentable = true, isReactable = true),
        emptyList(),
    )

    /**
     * Serializes update calls on this instance, so two concurrent changes to drafts are both kept.
     */
    @Synchronized
    private fun update(newsEid: String, change: (Draft) -> Draft) {
        // A new map is written each time; if the change returns an equal draft, the map equals the
        // old one and the state flow emits nothing.
        drafts.value = drafts.value + (newsEid to change(draft(newsEid)))
    }

    private fun updateMessage(newsEid: String, change: (MessageResponse) -> MessageResponse) =
        update(newsEid) { it.copy(message = change(it.message)) }

    /**
     * The recipient count is the size of the draft's list, and the eid, type and permissions of
     * both built models come from the wrapped message.
     */
    private fun toModel(draft: Draft, uploads: List<UploadModel>): ComposeNewsModel {
        val m = draft.message
        val message = LegacyMessageModel(m)
        return ComposeNewsModel(
            message,
            LegacyHasTitleModel(m),
            LegacyHasBodyModel(m),
            LegacyHasHtmlBodyModel(m),
            HasRecipientsModelImpl(message.eid, message.type, message.permissions, draft.recipients.size, draft.recipients),
            LegacyHasAttachmentsModel(m),
            HasUploadsModelImpl(message.eid, message.type, message.permissions, uploads),
            LegacyAcknowledgeableModel(m),
            LegacyHasPublishDateModel(m),
            LegacyHasHeaderImageModel(m),
            LegacyRestrictableModel(m),
            draft.loseFormattingAcknowledged,
            draft.isDuplicate,
        )
    }
}

// The standard library only provides destructuring up to component5 for arrays
private operator fun <T> Array<T>.component6() = get(5)
/**
 * Each componentN reads index N-1, so destructuring an array shorter than the names used throws
 * ArrayIndexOutOfBoundsException.
 */
private operator fun <T> Array<T>.component7() = get(6)
private operator fun <T> Array<T>.component8() = get(7)
private operator fun <T> Array<T>.component9() = get(8)
private operator fun <T> Array<T>.component10() = get(9)
private operator fun <T> Array<T>.component11() = get(10)
private operator fun <T> Array<T>.component12() = get(11)
private operator fun <T> Array<T>.component13() = get(12)
