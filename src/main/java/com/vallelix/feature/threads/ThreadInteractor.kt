/*
 * Turns the thread screen's actions into results by merging four streams: loads, comment edits,
 * and the two shared delegates for message and attachment handling, each fed only actions of its
 * own type. A load emits started, the optional parent, the loaded data and finished, in that
 * order, all on the I/O dispatcher. Any failure ends the load with a single failure result
 * instead.
 */
package com.vallelix.feature.threads

import com.vallelix.api.webservice.MessageService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.LegacyRestrictableModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.StringProvider
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.attachments.AttachmentsAction
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import nl.vallelix.vallelix.R

/**
 * A comment thread: the comment (fetched from the server and stored) and the message it is under; its replies are
 * listed by the comments list. Edits, options and downloads go through the shared delegates.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ThreadInteractor @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val sharedStorageUtils: SharedStorageUtils,
    private val stringProvider: StringProvider,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val attachmentsInteractorDelegate: AttachmentsInteractorDelegate,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<CommentThreadAction.LoadData>().flatMapLatest(::load),
        action.filterIsInstance<CommentThreadAction.EditComment>().map {
            // Answers at once, with no I/O.
            CommentThreadResult.EditComment(it.commentEid, stringProvider.getStringById(R.string.MESSAGE_COMMENT_EDIT), true)
        },
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        attachmentsInteractorDelegate.actionProcessor(action.filterIsInstance<AttachmentsAction>()),
    )

    private fun load(action: CommentThreadAction.LoadData): Flow<Result> = flow<Result> {
        emit(CommentThreadResult.LoadingStarted(action.isRefreshing))
        // With no network stored this throws, and the catch below reports it as LoadingFailed.
        val networkEid = requireNotNull(sharedStorageUtils.networkEid) { "no network" }
        // The comment is always fetched fresh and stored before use, so the database holds the
        // latest copy.
        val comment = messageService.getMessageCo(networkEid, action.messageEid, emptyMap()).also(dbHandler::addMessage)
        // A parent eid from the action wins over the one in the fetched comment; with neither, no
        // parent is emitted.
        val parentEid = action.parentEid ?: comment.parentEid
        parentEid?.let { eid ->
            val parent = dbHandler.getMessage(eid)
                ?: messageService.getMessageCo(networkEid, eid, emptyMap()).also(dbHandler::addMessage)
            emit(CommentThreadResult.ParentLoaded(LegacyRestrictableModel(parent)))
        }
        // first() takes the current value of each of these flows once, so later changes don't
        // reach this load.
        val network = networkRepositoryCo.getActiveNetworkFlow().first()
        // Pronouns are read for the active network in the device's current language.
        emit(
            CommentThreadResult.LoadingSucceed(
                comment = CommentModel.fromLegacyMessage(comment),
                featureToggleModel = featureToggleRepositoryCo.getCombinedTogglesFlow().first(),
                networkResponse = network,
                activeUserEid = dbHandler.getActiveProfileUser()?.eid.orEmpty(),
                pronounsList = dbHandler.getPronounsList(network.eid, Locale.getDefault().language),
                isRedesign = action.isRedesign,
            )
        )
        // Finished is emitted only on success; on failure, LoadingFailed takes its place.
        emit(CommentThreadResult.LoadingFinished)
    }.catch { emit(CommentThreadResult.LoadingFailed(it)) }.flowOn(dispatcher)
}
