/*
 * Turns the composer's actions into results for its view model. actionProcessor merges one
 * pipeline per action kind with those of the composer bar and uploads delegates. LoadData streams
 * the draft and records it in loadedDrafts; the writing steps wait on that through awaitDraft, so
 * none of them writes to a draft the repository hasn't filled. Most kinds use transformLatest, so
 * a new action cancels the unfinished work of the one before it, while link checks run side by
 * side and share checkedUrls so each link is looked up once. Sending posts or edits the message,
 * stores the server's copy, then deletes the draft.
 */
package com.vallelix.feature.compose.message

import android.util.Patterns
import com.vallelix.api.webservice.MessageService
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.compose.composerbar.ComposerBarAction
import com.vallelix.feature.compose.composerbar.ComposerBarInteractorDelegate
import com.vallelix.feature.uploads.UploadsAction
import com.vallelix.feature.uploads.UploadsInteractorDelegate
import com.vallelix.module.data.model.api.request.EditedMessageRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.LegacyEmbedUrlModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.GetMessageContainerIdsUseCase
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

/**
 * The composer of updates (and of the other messages ComposeMessageViewModel writes): keeps the draft in the
 * ComposeRepository as the user changes it, and sends it as a new message or as the edit of the one it loaded.
 *
 * Actions are taken in on the main thread, so that those a screen posts as it starts all arrive (the view model's
 * action flow replays only the last one to a late subscriber); storage and requests run on the IO dispatcher.
 */
class ComposeMessageInteractor @Inject constructor(
    private val composeRepository: ComposeRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val userRepository: UserRepository,
    private val messageService: MessageService,
    private val vallelixService: VallelixService,
    private val dbHandler: IDBHandler,
    private val getMessageContainerIdsUseCase: GetMessageContainerIdsUseCase,
    private val composerBarInteractorDelegate: ComposerBarInteractorDelegate,
    private val uploadsInteractorDelegate: UploadsInteractorDelegate,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * The drafts the repository holds: it fills a new one in place, which its flows don't tell, so a change waits
     * here until LoadData has seen its draft.
     */
    private val loadedDrafts = MutableStateFlow(emptySet<String>())

    /** The links each draft had its preview looked up for (found, not found or removed): each is looked up once. */
    private val checkedUrls = MutableStateFlow(emptySet<Pair<String, String>>())

    /**
     * Suspends until LoadData has seen the draft, or until cancelled if it never does.
     */
    private suspend fun awaitDraft(messageEid: String) {
        loadedDrafts.first { messageEid in it }
    }

    /**
     * Within each kind, a newer action cancels the older one's unfinished work. Two quick
     * BodyChanged actions save only the second if the first is still waiting in awaitDraft, and a
     * new LoadData drops the previous draft's stream.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<ComposeAction.LoadData>().flatMapLatest(::loadData),
        action.filterIsInstance<ComposeAction.UpdateRecipient>().transformLatest<ComposeAction.UpdateRecipient, Result> { updateRecipient(it) },
        action.filterIsInstance<ComposeAction.BodyChanged>().transformLatest<ComposeAction.BodyChanged, Result> { bodyChanged(it) },
        action.filterIsInstance<ComposeAction.DeleteAttachment>().transformLatest<ComposeAction.DeleteAttachment, Result> {
            composeRepository.deleteAttachment(it.messageEid, it.attachmentEid)
        },
        action.filterIsInstance<ComposeAction.DeleteUrlMeta>().transformLatest<ComposeAction.DeleteUrlMeta, Result> {
            composeRepository.deleteUrlMeta(it.messageEid, it.metaEid)
        },
        action.filterIsInstance<ComposeAction.CheckUrl>().flatMapMerge { flow<Result> { checkUrl(it) } },
        action.filterIsInstance<ComposeAction.CheckMentions>().transformLatest<ComposeAction.CheckMentions, Result> { emit(checkMentions(it)) },
        action.filterIsInstance<ComposeAction.ClearSuggestions>().map { ComposeResult.ClearSuggestions },
        action.filterIsInstance<ComposeAction.Send>().transformLatest { emitAll(send(it)) },
        action.filterIsInstance<ComposeAction.OnBackClick>().transformLatest { emit(backClick(it)) },
        action.filterIsInstance<ComposeAction.DiscardChanges>().transformLatest {
            // The draft is deleted before the screen is told to close.
            composeRepository.deleteMessage(it.messageEid)
            emit(ComposeResult.CloseScreen)
        },
        action.filterIsInstance<ComposeAction.CancelUnsavedChangesDialog>().transformLatest {
            emit(ComposeResult.HideUnsavedChangesDialog)
        },
        composerBarInteractorDelegate.actionProcessor(action.filterIsInstance<ComposerBarAction>()),
        uploadsInteractorDelegate.actionProcessor(action.filterIsInstance<UploadsAction>()),
    )

    /** The draft as the repository holds it, again after each change; the user's avatar first. */
    private fun loadData(action: ComposeAction.LoadData): Flow<Result> = composeRepository
        .getInitializedMessageByEidFlow(action.messageEid, action.messageType, action.otherUserEid, action.parentCommentEid)
        .onEach { message -> loadedDrafts.update { it + message.eid } }
        .flatMapLatest { message ->
            networkRepositoryCo.activeNetworkFlow.map { network ->
                ComposeResult.MessageLoaded(message, network.eid, action.isMarkdown) as Result
            }
        }
        .onStart {
            // Waits for the first present active user, so UserProfileLoaded always comes before
            // any MessageLoaded.
            userRepository.getActiveUserFlow().filterSome().first().let { emit(ComposeResult.UserProfileLoaded(it)) }
        }

    /** The network as recipient gets the network's name; a group or user keeps the one it was picked with. */
    private suspend fun updateRecipient(action: ComposeAction.UpdateRecipient) {
        // Without a recipient eid the action does nothing.
        val recipientEid = action.recipientEid ?: return
        // A missing type counts as a group, and a missing group type becomes UNKNOWN.
        val type = action.recipientType ?: RecipientModel.Type.GROUP
        val name = if (type == RecipientModel.Type.NETWORK) {
            networkRepositoryCo.activeNetworkFlow.first().name
        } else {
            action.recipientName
        }
        val recipient = RecipientModel(
            eid = recipientEid,
            type = type,
            name = name,
            thumbnailUrl = action.avatarUrl,
            groupType = action.groupType ?: GroupType.UNKNOWN,
        )
        awaitDraft(action.messageEid)
        composeRepository.saveRecipient(action.messageEid, recipient)
    }

    private suspend fun bodyChanged(action: ComposeAction.BodyChanged) {
        awaitDraft(action.messageEid)
        // Markdown text is stored as the markdown body without mentions; plain text is stored as
        // the body with its mentions.
        if (action.isMarkdown) {
            composeRepository.updateMarkdownBody(action.messageEid, action.text.toString())
        } else {
            composeRepository.updateBody(action.messageEid, action.text.toString(), action.mentions)
        }
    }

    /**
     * Posts the draft to its recipient with its uploaded files, or its new text and files to the message it edits; the message as the server then
     * holds it is stored, so that the timeline and its screen show it. A refusal leaves the draft to send again.
     */
    private fun send(action: ComposeAction.Send): Flow<Result> = flow<Result> {
        // Emitted before any lookup or request. The steps below run on the IO dispatcher, and the
        // catch after flowOn turns an exception from any of them into SendFailed.
        emit(ComposeResult.SendStarted)
        val networkEid = networkRepositoryCo.activeNetworkFlow.first().eid
        // The draft is read once, as it stands at the moment of sending.
        val draft = composeRepository.getMessageByEidFlow(action.messageEid).first()
        val text = action.text.toString()
        // Only finished uploads are sent. Example: uploads [Finished u1, Uploading, Finished u2]
        // give [u1, u2], leaving out the one still uploading.
        val attachments = draft.uploads.mapNotNull { (it.state as? UploadModel.State.Finished)?.uploadEid }
        val messageEid = if (action.isEdit) {
            // An edit goes to the draft's own eid, which is the edited message's. A non-success
            // response is thrown as an HttpException and ends in SendFailed.
            val response = messageService.updateMessage(networkEid, draft.eid, EditedMessageRequest(text, attachments = attachments))
            if (!response.isSuccessful) throw retrofit2.HttpException(response)
            draft.eid
        } else {
            // A new message carries the draft's type, its recipients' eids and the mentions; the
            // server's eid for it is kept.
            messageService.createMessage(
                networkEid,
                NewMessageRequest(
                    draft.type.type, text, draft.recipients.map { it.eid },
                    attachments = attachments,
                    mentions = action.mentions.map { MessageResponse.Mention(it.eid, it.type.type, it.length, it.start) },
                ),
            ).eid
        }
        // Stored under each list it belongs to (the network's timeline, its group's), at their top.
        val message = messageService.getMessageCo(networkEid, messageEid, emptyMap())
        // The server's copy is stored before the draft is deleted, so a failure up to this point
        // leaves the draft in place.
        dbHandler.addMessage(message, *getMessageContainerIdsUseCase.execute(message, networkEid))
        composeRepository.deleteMessage(action.messageEid)
        emit(ComposeResult.SendFinished)
    }.flowOn(ioDispatcher).catch { emit(ComposeResult.SendFailed(it)) }

    /**
     * The first link in the text gets a preview from the server's metadata of it, unless the draft has one: shown as
     * loading, then stored with the draft. A link is looked up once for a draft (its preview removed stays removed).
     */
    private suspend fun FlowCollector<Result>.checkUrl(action: ComposeAction.CheckUrl) {
        // Only the first link found by the platform's WEB_URL pattern counts; text without a link
        // ends the check.
        val url = Patterns.WEB_URL.matcher(action.text).takeIf { it.find() }?.group() ?: return
        if (action.messageEid to url in checkedUrls.value) return
        // Recorded before waiting, so a concurrent check of the same link stops at the line above.
        // A link whose lookup failed is not tried again for this draft.
        checkedUrls.update { it + (action.messageEid to url) }
        awaitDraft(action.messageEid)
        // A preview the draft already holds stops the lookup; an embed with a giphyId doesn't
        // count as one.
        if (composeRepository.getMessageByEidFlow(action.messageEid).first().attachments.any { it is EmbedUrlModel && it.giphyId == null }) return
        emit(ComposeResult.UrlMetaLoadingStarted(showEmbedPlaceholder = true))
        try {
            val embed = withContext(ioDispatcher) { messageService.getUrlMetadata(url) }
            // The metadata is wrapped in a holder response with a fresh random eid, so it can be
            // stored as a legacy embed model.
            val holder = MessageResponse(eid = UUID.randomUUID().toString(), type = "embed", messageType = "embed", embeds = listOf(embed))
            composeRepository.addUrlMeta(action.messageEid, LegacyEmbedUrlModel(holder))
            emit(ComposeResult.UrlMetaFinished)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emit(ComposeResult.UrlMetaFinished)
            emit(ComposeResult.UrlMetaFailed(e))
        }
    }

    /** A word being typed after "@" (up to the cursor, [ComposeAction.CheckMentions.end]) is looked up among the network's people. */
    private suspend fun checkMentions(action: ComposeAction.CheckMentions): Result {
        // Example: for text "hi @an" with end 6, the "@" is found at 3, the query is "an", and the
        // space before the "@" lets it through. In "mail@x" the "@" follows a letter, and in "@an
        // b" the query holds a space; both clear the suggestions. An end of 0 finds no "@".
        val end = action.end.coerceAtMost(action.text.length)
        val start = action.text.lastIndexOf('@', end - 1)
        val query = if (start < 0) null else action.text.substring(start + 1, end)
        if (query == null || (start > 0 && !action.text[start - 1].isWhitespace()) || query.any { it.isWhitespace() }) {
            return ComposeResult.ClearSuggestions
        }
        val networkEid = networkRepositoryCo.activeNetworkFlow.first().eid
        val users = try {
            withContext(ioDispatcher) {
                // A bare "@" searches with no query. At most MENTION_SUGGESTIONS users are asked
                // for, from the first page. The blocking execute call runs on the IO dispatcher,
                // and a missing body counts as no users.
                vallelixService.getUsers(networkEid, null, null, null, query.ifEmpty { null }, 0, MENTION_SUGGESTIONS).execute().body()?.users
            }.orEmpty()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure other than cancellation clears the suggestions instead of failing the
            // screen.
            return ComposeResult.ClearSuggestions
        }
        // start and end go along so that a picked user replaces exactly the "@" and the query.
        return ComposeResult.SuggestionsLoaded(users.map { it.toModel() }, start, end)
    }

    /** Leaving a draft whose text differs from the message it edits (none: empty) or with uploads asks first. */
    private suspend fun backClick(action: ComposeAction.OnBackClick): Result {
        val draft = composeRepository.getMessageByEidFlow(action.messageEid).first()
        // A new message has no stored original, so its draft is compared with empty text.
        val original = withContext(ioDispatcher) { dbHandler.getMessage(action.messageEid) }
        // After a successful send, back never asks. Example: a new draft with body "hi" differs
        // from "" and asks first; an unchanged edit without uploads closes.
        val changed = action.status != ComposeState.Status.SENDING_SUCCEED && (
            draft.body != original?.body.orEmpty() || draft.markdownBody != original?.markdownBody.orEmpty() ||
                draft.uploads.isNotEmpty()
            )
        return if (changed) ComposeResult.ShowUnsavedChangesDialog else ComposeResult.CloseScreen
    }

    private companion object {
        /**
         * The most users one mention search asks for.
         */
        const val MENTION_SUGGESTIONS = 5
    }
}
