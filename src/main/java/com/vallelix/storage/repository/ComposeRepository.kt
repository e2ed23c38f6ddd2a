/*
 * Keeps the in-memory draft of each message being composed and streams it as one
 * ComposeMessageModel. The draft is split into eight part maps keyed by message eid, each held in
 * a MutableStateFlow, and joined with the upload flow. Callers observe through
 * getInitializedMessageByEidFlow, which fills every map for an eid, from the database or from
 * defaults, before it subscribes. Each update method copies one map, wraps the eid's old part with
 * the new data and emits the copy, so only that part's flow changes. Updates do nothing for an eid
 * that has no entry, and deleteMessage drops every part so the next initialisation rebuilds them.
 */
package com.vallelix.storage.repository

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.emptyToNull
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAttachmentsModelImpl
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBodyModelImpl
import com.vallelix.module.data.model.domain.HasConversationModelImpl
import com.vallelix.module.data.model.domain.HasMarkDownBodyModel
import com.vallelix.module.data.model.domain.HasMarkdownBodyModelImpl
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasRecipientsModelImpl
import com.vallelix.module.data.model.domain.LegacyHasAttachmentsModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasMarkDownBodyModel
import com.vallelix.module.data.model.domain.LegacyHasParentCommentModel
import com.vallelix.module.data.model.domain.LegacyHasRecipientsModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.HasParentCommentModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.uploader.UploadRepository

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ComposeRepository(
    @IoDispatcher
    private val dispatcher: CoroutineDispatcher,
    private val uploadRepository: UploadRepository,
    private val dbHandler: IDBHandler,
    private val networkRepositoryCo: NetworkRepositoryCo
) {

    /**
     * messageStorage gates initialisation: initialiseStorage fills all maps for an eid only while
     * this map has no entry for it.
     */
    private val messageStorage =
        MutableStateFlow(ConcurrentHashMap<String, MessageModel>())
    private val recipientsStorage =
        MutableStateFlow(ConcurrentHashMap<String, HasRecipientsModel>())
    private val attachmentsStorage =
        MutableStateFlow(ConcurrentHashMap<String, HasAttachmentsModel>())
    private val bodyStorage = MutableStateFlow(ConcurrentHashMap<String, HasBodyModel>())
    private val markdownBodyStorage = MutableStateFlow(
        ConcurrentHashMap<String, HasMarkDownBodyModel>()
    )
    private val conversationStorage = MutableStateFlow(
        ConcurrentHashMap<String, HasConversationModelImpl>()
    )
    /**
     * Typed as Any, but getMessageByEidFlow casts each entry to HasParentCommentModel, so anything
     * stored here must implement it or the combine throws ClassCastException.
     */
    private val parentCommentsStorage =
        MutableStateFlow(ConcurrentHashMap<String, Any>())
    /**
     * Holds entries as Any like parentCommentsStorage, and getMessageByEidFlow casts each one to
     * RestrictableModel.
     */
    private val restrictableStorage =
        MutableStateFlow(ConcurrentHashMap<String, Any>())

    /**
     * Every emission of activeNetworkFlow first makes sure the storages hold the message, then
     * flatMapLatest cancels the previous inner subscription and starts a new one. Because
     * initialiseStorage skips eids that are already stored, later network responses do not change
     * an existing draft unless deleteMessage removed it first.
     */
    fun getInitializedMessageByEidFlow(
        messageEid: String,
        messageType: MessageModel.Type,
        otherUserEid: String?,
        parentCommentEid: String?
    ) = networkRepositoryCo.activeNetworkFlow
        .onEach { networkResponse ->
            // Makes sure the storages hold the message before it is observed
            initialiseStorage(messageEid, messageType, otherUserEid, parentCommentEid, networkResponse)
        }
        .flatMapLatest {
            // Subscribing only after onEach has run means the first read of each map already sees
            // the freshly inserted entries.
            getMessageByEidFlow(messageEid)
        }
        .flowOn(dispatcher)

    private fun initialiseStorage(
        messageEid: String,
        messageType: MessageModel.Type,
        conversationRecipientEid: String?,
        threadEid: String?,
        networkResponse: NetworkResponse
    ) {
        // The null check makes initialisation happen once per eid, so a draft edited through the
        // update methods is not overwritten by a later network emission.
        val storedMessage = messageStorage.value[messageEid]
        if (storedMessage == null) {
            val parentComment = threadEid?.let { MessageResponse.ParentComment(it) }
            // The permissions only matter when the database has no message. For example, an UPDATE
            // with isCommentsAllowed null and isReactionsAllowed false gives true to false, and
            // any other type gives false to null.
            val (isCommentsAllowed, isReactionsAllowed) =
                when (MessageModel.Type.fromLegacy(messageType.type)) {
                    MessageModel.Type.UPDATE ->
                        (networkResponse.isCommentsAllowed ?: true) to networkResponse.isReactionsAllowed // comments default to allowed when not set
                    else -> false to null
                }

            // A message stored in the database takes precedence, and the computed parent comment
            // and permissions are ignored in that case.
            val messageResponse = dbHandler.getMessage(messageEid) ?: MessageResponse(
                eid = messageEid,
                type = "message",
                messageType = messageType.type,
                isCommentable = isCommentsAllowed,
                isReactable = isReactionsAllowed,
                parentComment = parentComment,
            )

            // These puts change the current maps in place and never assign a new StateFlow value,
            // so they emit nothing. They become visible because getMessageByEidFlow reads the maps
            // only after this runs.
            recipientsStorage.value[messageEid] = LegacyHasRecipientsModel(messageResponse)
            attachmentsStorage.value[messageEid] = LegacyHasAttachmentsModel(messageResponse)
            bodyStorage.value[messageEid] = LegacyHasBodyModel(messageResponse)
            markdownBodyStorage.value[messageEid] = LegacyHasMarkDownBodyModel(messageResponse)
            conversationStorage.value[messageEid] = HasConversationModelImpl(conversationRecipientEid)
            messageStorage.value[messageEid] = LegacyMessageModel(messageResponse)
            parentCommentsStorage.value[messageEid] = LegacyHasParentCommentModel(messageResponse)
            restrictableStorage.value[messageEid] = LegacyRestrictableModel(messageResponse)
        }
    }

    /**
     * combine emits nothing until every source has a value. filterSome skips missing entries, so
     * an uninitialised eid yields no emission at all. Each emission joins the message's parts,
     * with message first and restrictable last.
     */
    fun getMessageByEidFlow(messageEid: String): Flow<ComposeMessageModel> {
        // Each part flow maps the whole map down to this eid's entry. It changes only when an
        // update method emits a map whose entry differs.
        val messageFlow = messageStorage.map { it[messageEid] }.filterSome()
        val recipientsFlow = recipientsStorage.map { it[messageEid] }.filterSome()
        val attachmentsFlow = attachmentsStorage.map { it[messageEid] }.filterSome()
        val bodyFlow = bodyStorage.map { it[messageEid] }.filterSome()
        val conversationFlow = conversationStorage.map { it[messageEid] }.filterSome()
        // Uploads come from uploadRepository rather than a local map, so combine also waits for
        // that flow's first emission before producing a model.
        val uploadsFlow = uploadRepository.getUploadByMessageIdFlow(messageEid)
        val markdownBodyFlow = markdownBodyStorage.map { it[messageEid] }.filterSome()
        val parentCommentFlow = parentCommentsStorage.map { it[messageEid] }.filterSome()
        val restrictableFlow = restrictableStorage.map { it[messageEid] }.filterSome()

        // The positional casts below depend on this argument order. Adding or moving a source
        // means changing the matching index as well.
        return combine(
            messageFlow,
            recipientsFlow,
            attachmentsFlow,
            bodyFlow,
            conversationFlow,
            uploadsFlow,
            markdownBodyFlow,
            parentCommentFlow,
            restrictableFlow
        ) { values ->
            @Suppress("UNCHECKED_CAST")
            ComposeMessageModel(
                values[0] as MessageModel,
                values[1] as HasRecipientsModel,
                values[2] as HasAttachmentsModel,
                values[3] as HasBodyModel,
                values[4] as HasConversationModelImpl,
                values[5] as List<UploadModel>,
                values[6] as HasMarkDownBodyModel,
                values[7] as HasParentCommentModel,
                values[8] as RestrictableModel,
            )
        }
    }

    /**
     * Removals happen in place on the current maps, so nothing is emitted. Existing collectors
     * keep their last model, while new subscriptions see no entry and wait.
     */
    fun deleteMessage(messageEid: String) {
        messageStorage.value.remove(messageEid)
        recipientsStorage.value.remove(messageEid)
        attachmentsStorage.value.remove(messageEid)
        bodyStorage.value.remove(messageEid)
        markdownBodyStorage.value.remove(messageEid)
        conversationStorage.value.remove(messageEid)
        // Uploads are held by uploadRepository, so they are cleared there rather than in a local
        // map.
        uploadRepository.clearUploads(messageEid)
        parentCommentsStorage.value.remove(messageEid)
        restrictableStorage.value.remove(messageEid)
    }

    fun addUrlMeta(messageEid: String, meta: EmbedUrlModel) {
        // The copy is needed because emitting the same map instance that was changed in place
        // would not be seen as a new state by the StateFlow.
        val currentStorage = ConcurrentHashMap(attachmentsStorage.value)
        currentStorage[messageEid]
            ?.also {
                // The new meta replaces only existing embeds of the same kind. For example, with a
                // file F, a plain link L and a giphy G, adding giphy G2 gives F, L, G2, and adding
                // link L2 instead gives F, G, L2.
                val giphyAttachment = (meta.giphyId != null)
                currentStorage[messageEid] = HasAttachmentsModelImpl(
                    it,
                    it.attachments
                        .filter { attachment ->
                            if (attachment is EmbedUrlModel) {
                                val existingGiphyAttachment = (attachment.giphyId != null)
                                giphyAttachment != existingGiphyAttachment
                            } else {
                                true
                            }
                        }.toMutableList().also { list ->
                            list.add(meta)
                        }
                )
                // tryEmit on a MutableStateFlow always succeeds and sets the value. Collectors see
                // it unless the copy equals the current map.
                attachmentsStorage.tryEmit(currentStorage)
            }
    }

    fun saveRecipient(messageEid: String, recipient: GroupModel?) {
        // A null group leaves the recipients untouched. The thumbnail falls back to
        // defaultEmblemThumbnailUrl when emblemThumbnailUrl is null or emptyToNull turns it into
        // null.
        recipient?.run {
            saveRecipient(
                messageEid,
                RecipientModel(
                    eid = eid,
                    type = RecipientModel.Type.GROUP,
                    name = name,
                    thumbnailUrl = emblemThumbnailUrl?.emptyToNull() ?: defaultEmblemThumbnailUrl
                )
            )
        }
    }

    fun saveRecipient(messageEid: String, recipient: UserModel) {
        // Users map to a USER recipient named by name.fullName, with avatarUrl as the thumbnail.
        recipient.run {
            saveRecipient(
                messageEid,
                RecipientModel(
                    eid = eid,
                    name = name.fullName,
                    type = RecipientModel.Type.USER,
                    thumbnailUrl = avatarUrl
                )
            )
        }
    }

    /**
     * Unlike the GroupModel overload, a null recipient here clears the list instead of being
     * ignored.
     */
    fun saveRecipient(messageEid: String, recipient: RecipientModel?) {
        val currentStorage = ConcurrentHashMap(recipientsStorage.value)
        currentStorage[messageEid]
            ?.also {
                // The recipient list is replaced by at most one recipient, while numRecipients is
                // carried over unchanged from the existing part.
                currentStorage[messageEid] = HasRecipientsModelImpl(
                    it,
                    it.numRecipients,
                    recipient?.run { listOf(recipient) } ?: emptyList()
                )
                recipientsStorage.tryEmit(currentStorage)
            }
    }

    fun deleteUrlMeta(messageEid: String, metaEid: String) {
        // URL metadata lives in the attachment list, so it is removed by matching metaEid against
        // each attachment's eid.
        deleteAttachment(messageEid, metaEid)
    }

    fun deleteAttachment(messageEid: String, attachmentId: String) {
        val currentStorage = ConcurrentHashMap(attachmentsStorage.value)
        currentStorage[messageEid]
            ?.also {
                // Every attachment whose eid matches is dropped. An unknown id leaves the list as
                // it was.
                currentStorage[messageEid] = HasAttachmentsModelImpl(
                    it,
                    it.attachments
                        .filterNot { attachment ->
                            attachment.eid == attachmentId
                        }
                )
                attachmentsStorage.tryEmit(currentStorage)
            }
    }

    fun updateBody(messageEid: String, text: String, mentions: List<MentionModel>) {
        val currentStorage = ConcurrentHashMap(bodyStorage.value)
        currentStorage[messageEid]
            ?.also {
                // The text and the mentions are replaced together, so a caller must pass the full
                // mention list for the new text.
                currentStorage[messageEid] = HasBodyModelImpl(it, text, mentions)
                bodyStorage.tryEmit(currentStorage)
            }
    }

    fun updateMarkdownBody(messageEid: String, text: String) {
        val currentStorage = ConcurrentHashMap(markdownBodyStorage.value)
        currentStorage[messageEid]
            ?.also {
                // Only the markdown text is replaced, and the plain body in bodyStorage is left as
                // it is.
                currentStorage[messageEid] = HasMarkdownBodyModelImpl(it, text)
                markdownBodyStorage.tryEmit(currentStorage)
            }
    }
}
