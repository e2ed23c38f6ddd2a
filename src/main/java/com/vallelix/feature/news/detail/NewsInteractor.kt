/*
 * Turns the news detail screen's incoming actions into one merged stream of results. A
 * load-and-read action starts two independent branches. One is a live subscription that rebuilds
 * the screen state from the stored item and its surrounding data. The other is a one-shot load
 * through the load use case, followed by marking the item read. Acknowledge actions run their own
 * use case, while message-action, HTML body and attachment actions go to delegates. The load,
 * mark-read and acknowledge calls read the network identifier from shared storage when they run,
 * and this class's own branches turn failures into results instead of throwing.
 */
package com.vallelix.feature.news.detail

import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.news.detail.NewsItemAction.AcknowledgeRead
import com.vallelix.feature.news.detail.NewsItemAction.LoadDataAndRead
import com.vallelix.feature.news.detail.NewsItemResult.LoadingFinished
import com.vallelix.feature.news.detail.NewsItemResult.LoadingStarted
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.AcknowledgeNewsReadUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.attachments.AttachmentsAction
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyAction
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class NewsInteractor @Inject constructor(
    private val messageRepository: MessageRepository,
    private val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val htmlBodyInteractorDelegate: HtmlBodyInteractorDelegateCo,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val acknowledgeNewsReadUseCase: AcknowledgeNewsReadUseCase,
    private val userRepository: UserRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    private val attachmentsInteractorDelegate: AttachmentsInteractorDelegate,
) : CoInteractor<Action, Result> {

    /**
     * Emits one LoadingSucceed once the stored news item (with its translation, when asked for), the feature toggles,
     * the active network, the active user and the pronoun options are all there, and again whenever one of them
     * changes. A failure while loading becomes LoadingFailed instead of an exception leaving actionProcessor.
     */
    private fun subscribeToData(action: LoadDataAndRead): Flow<Result> =
        flowOf(action).distinctUntilChanged()
            .flatMapLatest { action ->
                combine(
                    loadMessageTranslationUseCase.execute(action.messageEid),
                    featureToggleRepository.getCombinedTogglesFlow(),
                    networkRepositoryCo.getActiveNetworkFlow(),
                    userRepository.activeUserFlow.filterSome(),
                    pronounsRepository.getPronounsListFlow(null),
                ) { (message, translation), featureToggle, network, user, pronouns ->
                    NewsItemResult.LoadingSucceed(
                        newsItem = message as NewsModel,
                        translation = translation.toNullable()?.takeIf { action.withTranslation },
                        featureToggle = featureToggle,
                        networkResponse = network,
                        activeUserEid = user.eid,
                        pronounsList = pronouns,
                    )
                }.toTypedFlow<Result>()
            }.catch {
                // catch ends this flow, so after a failure no further updates arrive for this item
                // until another LoadDataAndRead restarts the subscription. A stored message that
                // is not a NewsModel fails the cast above and ends up here too.
                emit(NewsItemResult.LoadingFailed)
            }

    private fun loadMessages(
        action: LoadDataAndRead,
    ) = flow {
        // Suspends until the load returns, and only then is Unit emitted. So marking read never
        // starts before the item is loaded, and never starts at all if the load throws.
        loadMessageUseCase.executeCo(networkEid, action.messageEid, MessageModel.Type.NEWS)
        emit(Unit)
    }
        .flatMapConcat {
            // flatMapConcat runs this exactly once, for the single Unit emitted above.
            markMessageReadUseCase
                .executeCo(networkEid, action.messageEid, MessageModel.Type.NEWS)
                .toTypedFlow<Result>()
                .catch {
                    // Caught here, inside the inner flow, so a mark-read failure still lets the
                    // outer chain complete normally. The screen then receives LoadingFailed
                    // followed by LoadingFinished.
                    emit(NewsItemResult.LoadingFailed)
                }
        }
        .toTypedFlow<Result>()
        .onStart {
            // Emitted before the load begins, carrying the action's isRefreshing flag so the
            // started state can tell a refresh from a first load.
            emit(LoadingStarted(action.isRefreshing))
        }
        .onCompletion {
            emit(LoadingFinished)
        }
        .catch {
            // Catches failures from the load call itself, so this branch ends with a result
            // instead of an exception that would cancel the whole merged stream.
            emit(NewsItemResult.LoadingFailed)
        }

    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        // Each LoadDataAndRead feeds two separate branches. Because each branch uses
        // flatMapLatest, a newer LoadDataAndRead cancels both the previous subscription and any
        // load still in progress. For example, a refresh while the first load is running restarts
        // both branches for the new action.
        return merge(
            action.filterIsInstance<LoadDataAndRead>().flatMapLatest { action ->
                subscribeToData(action)
            },
            action.filterIsInstance<LoadDataAndRead>().flatMapLatest { action ->
                loadMessages(action)
            },
            action.filter { it is AcknowledgeRead }.flatMapLatest { action ->
                acknowledgeRead(action as AcknowledgeRead)
            },
            messageActionsInteractorDelegate.actionProcessor(
                action.filterIsInstance<MessageDetailAction>(),
            ),
            htmlBodyInteractorDelegate.actionProcessor(
                action.filterIsInstance<HtmlBodyAction>(),
            ),
            attachmentsInteractorDelegate.actionProcessor(
                action.filterIsInstance<AttachmentsAction>(),
            ),
        )
    }

    /**
     * Emits no result on success (the reloaded item arrives through the subscription). Only a failure produces an
     * error, which keeps the acknowledge stream from ending the merged stream.
     */
    private fun acknowledgeRead(
        action: AcknowledgeRead,
    ) = flow<Unit> {
        // Runs once per AcknowledgeRead. Because actionProcessor uses flatMapLatest, a newer
        // AcknowledgeRead cancels a call that is still running.
        acknowledgeNewsReadUseCase.execute(networkEid, action.messageEid)
    }.toTypedFlow<Result>()
        .catch {
            emit(MessageDetailResult.Error(it))
        }

    /**
     * Read on every access, so it always reflects the currently stored network. If none is stored,
     * the !! throws inside the flow, and the downstream catch turns that into LoadingFailed.
     */
    private val networkEid: String
        get() = sharedStorageUtils.networkEid!!
}
