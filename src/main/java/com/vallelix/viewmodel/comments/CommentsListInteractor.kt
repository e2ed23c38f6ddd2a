/*
 * Turns the comments screen's actions into results as one merged flow. Each action type has its
 * own branch. Subscribing and loading restart on each new action; deletes and translations run
 * side by side; the small actions map straight to a result or to a change of state. load writes
 * fetched pages to the database and subscribe reads them back, so new comments reach the screen
 * only through the database flows, never from load directly. expandedComments and authorStates are
 * shared between branches: ExpandComment feeds the first into subscribe, and subscribe fills the
 * second for navigateToAuthor.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.LegacyDeletableModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CommentsRepository
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.TranslateMessageUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import nl.vallelix.vallelix.R

/**
 * The comments under a message (or the replies to one comment): pages are fetched from the server into the local
 * database, and the list is read back from there on every change, with the translations fetched for them; comments are
 * deleted at the server.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CommentsListInteractor @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val commentsRepository: CommentsRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val sharedStorageUtils: SharedStorageUtils,
    private val stringProvider: StringProvider,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val translateMessageUseCase: TranslateMessageUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
) : CoInteractor<Action, Result> {

    /** Eids of the comments shown in full. */
    private val expandedComments = MutableStateFlow(emptySet<String>())

    /** The account state of each author in the list last read, by author eid. */
    @Volatile
    private var authorStates = emptyMap<String, UserModel.UserState>()

    /**
     * flatMapLatest cancels a running subscribe or load when a newer one arrives, so a new
     * LoadData abandons the page in flight. Deletes and translations use flatMapMerge, so several
     * run at once and none cancels another.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        action.filterIsInstance<CommentsListAction.SubscribeForData>().flatMapLatest(::subscribe),
        action.filterIsInstance<CommentsListAction.LoadData>().flatMapLatest(::load),
        action.filterIsInstance<CommentsListAction.DeleteComment>().flatMapMerge { delete(it) },
        action.filterIsInstance<CommentsListAction.ExpandComment>().map {
            // Adding to the set makes a repeated expand a no-op, and a StateFlow does not emit a
            // value equal to its current one. The change reaches the screen through subscribe's
            // combine.
            expandedComments.value += it.commentEid
            // Mapping to null and then filtering by type drops the item, so this branch has a side
            // effect but emits no result.
            null
        }.filterIsInstance<Result>(),
        action.filterIsInstance<CommentsListAction.NavigateToAuthor>().map { navigateToAuthor(it) },
        action.filterIsInstance<CommentsListAction.OpenComposeComment>().map {
            CommentsListResult.ComposeComment(stringProvider.getStringById(R.string.MESSAGE_COMMENT_EDIT), it.commentEid, true)
        },
        action.filterIsInstance<CommentsListAction.TranslateComment>().flatMapMerge { translate ->
            flow<Result> {
                // The flow emits nothing on success. Only a failure, including a missing network,
                // becomes a result, through catch, and catch also keeps the failure from ending
                // the merged flow.
                val networkEid = requireNotNull(sharedStorageUtils.networkEid) { "no network" }
                translateMessageUseCase.execute(networkEid, translate.commentEid, translate.parentEid, translate.parentCommentEid)
            }.catch { emit(CommentsListResult.Error(it)) }
        },
        action.filterIsInstance<CommentsListAction.RemoveTranslation>().map {
            // Like expanding, this changes state and emits no result of its own.
            messageTranslationRepository.remove(it.commentEid)
            null
        }.filterIsInstance<Result>(),
        action.filterIsInstance<CommentsListAction.PreviewFile>().map {
            // A missing URL or network becomes an empty string here instead of failing.
            CommentsListResult.Navigation(
                NavigateToFilePreview(it.fileUrl.orEmpty(), it.fileName, it.mimeType, sharedStorageUtils.networkEid.orEmpty())
            )
        },
    )

    /**
     * Builds the screen's list from the database. Each new SubscribeForData replaces the previous
     * subscription.
     */
    private fun subscribe(action: CommentsListAction.SubscribeForData): Flow<Result> {
        // The parent message has no flow of its own here, so it is read again on every global
        // database change and is null until it is stored.
        val parent = dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getMessage(action.parentEid) }
        // The three comment sources are first grouped into a Triple. The combine below accepts at
        // most five typed flows, and it already needs four others.
        val comments = combine(
            commentsRepository.getCommentsFlow(action.parentEid, action.parentCommentEid),
            commentsRepository.getAllRepliesByParentFlow(action.parentEid),
            messageTranslationRepository.translationsFlow,
            ::Triple,
        )
        // combine emits only after every source has emitted once, then again on any change, so the
        // first CommentsLoaded waits for all seven sources. An error emits Error and ends this
        // subscription until a new SubscribeForData arrives. authorStates is rebuilt from every
        // emission, comments and replies together, and skips authors without an eid.
        return combine(
            comments,
            parent,
            expandedComments,
            networkRepositoryCo.getActiveNetworkFlow(),
            featureToggleRepositoryCo.getCombinedTogglesFlow(),
        ) { (comments, replies, translations), parent, expanded, network, toggles ->
            authorStates = (comments + replies).filter { it.authorEid != null }.associate { it.authorEid!! to it.authorState }
            // The same translations map is passed for comments and for replies. Restriction state
            // and parent stay null until the parent message is stored. Pronouns are read from the
            // database on every emission, for the active network and the device's language.
            CommentsListResult.CommentsLoaded(
                restrictionState = parent?.let { LegacyRestrictableModel(it).restrictionState },
                comments = comments,
                translatedComments = translations,
                replies = replies,
                translatedReplies = translations,
                expandedComments = expanded,
                parent = parent?.let(::LegacyDeletableModel),
                network = network,
                featureToggleModel = toggles,
                pronounsList = dbHandler.getPronounsList(network.eid, Locale.getDefault().language),
                isRedesign = action.isRedesign,
            ) as Result
        }.catch { emit(CommentsListResult.Error(it)) }
    }

    /** Fetches one page of comments; the first page replaces the stored ones. The parent is fetched when not stored. */
    private fun load(action: CommentsListAction.LoadData): Flow<Result> = flow<Result> {
        // LoadingStarted is emitted before any work, so every failure below ends in LoadingFailed
        // after it.
        emit(CommentsListResult.LoadingStarted)
        // A missing network throws into catch, the same as a failed request.
        val networkEid = requireNotNull(sharedStorageUtils.networkEid) { "no network" }
        // The parent is fetched only when it is absent, so later pages do not fetch it again.
        if (dbHandler.getMessage(action.parentEid) == null) {
            dbHandler.addMessage(messageService.getMessageCo(networkEid, action.parentEid, emptyMap()))
        }
        // The replies to one comment are the comments whose parent is that comment.
        val parent = action.parentCommentEid ?: action.parentEid
        // offset counts the comments of the requested parent, and each page holds at most
        // PAGE_SIZE of them.
        val response = messageService.getComments(networkEid, action.offset, PAGE_SIZE, parent, REPLIES)
        val comments = response.embedded?.messages.orEmpty()
        val replies = comments.flatMap { it.embedded?.replies.orEmpty() }
        // Only the first page of a message's own comments replaces what is stored. The first page
        // of a comment's replies, and every later page, is added to what is there.
        if (action.offset == 0 && action.parentCommentEid == null) {
            dbHandler.saveComments(comments, action.parentEid, action.parentEid)
        } else {
            dbHandler.addComments(comments)
        }
        // The replies nested in the fetched comments are stored as well, even though only the
        // top-level comments count toward the page.
        dbHandler.addComments(replies)
        // Example: at offset 20 with 20 comments fetched and a total of 45, 40 < 45, so more
        // remain. At offset 40 with 5 fetched, 45 < 45 is false. Missing pagination counts as a
        // total of 0, so hasMore is false.
        emit(CommentsListResult.LoadingFinished(hasMore = action.offset + comments.size < (response.pagination?.total ?: 0)))
    }.catch {
        // A failed page always ends with hasMore false, so the footer stops asking for pages until
        // a new LoadData arrives.
        emit(CommentsListResult.LoadingFailed)
        emit(CommentsListResult.LoadingFinished(hasMore = false))
        // The error comes last, after the loading state has already ended.
        emit(CommentsListResult.Error(it))
    }

    private fun delete(action: CommentsListAction.DeleteComment): Flow<Result> = flow<Result> {
        // Deletion goes to the server first. The local copy is removed only after a successful
        // response.
        val response = messageService.deleteMessageCo(action.networkEid, action.commentEid)
        // A non-success response becomes an exception, so catch reports it the same way as a
        // network failure.
        if (!response.isSuccessful) throw retrofit2.HttpException(response)
        // Removing the comment from the database is what drops it from subscribe's list. This flow
        // emits no result on success.
        dbHandler.removeMessage(action.commentEid)
    }.catch { emit(CommentsListResult.Error(it)) }

    /** An anonymized author has no profile to open. */
    private fun navigateToAuthor(action: CommentsListAction.NavigateToAuthor): Result {
        // authorStates holds only the last list subscribe built. An author who is not in it, or
        // any author before the first list, is treated as not anonymized, and navigation is
        // allowed.
        return if (authorStates[action.authorEid] == UserModel.UserState.ANONYMIZED) {
            CommentsListResult.BlockNavigateToAnonymizedAuthor
        } else {
            CommentsListResult.NavigateToAuthor(action.authorEid)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val REPLIES = 1
    }
}
