/*
 * Turns a stream of screen actions into poll results. Each LoadPollData action starts two
 * pipelines side by side. One keeps the poll, an optional translation, the active user, feature
 * toggles, the active network and the pronouns list combined into LoadingSucceed values. The other
 * runs a one-off load, reports its start and finish, and then marks the message read.
 * Message-detail and other actions go to the two delegates, and every output is merged into one
 * result flow.
 */
package com.vallelix.feature.poll

import com.gojuno.koptional.None
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.poll.PollRepository
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.delegates.poll.PollInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class PollInteractor @Inject constructor(
    private val pollRepository: PollRepository,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val pollInteractorDelegate: PollInteractorDelegate,
    private val userRepository: UserRepository,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {

    /**
     * combine emits nothing until all five sources have emitted at least once, then emits again
     * whenever any of them changes. The user source keeps only present values, so no result
     * appears while there is no active user.
     */
    private fun subscribeToPoll(data: PollAction.LoadPollData): Flow<PollResult.LoadingSucceed> =
        combine(
            if (data.withTranslation) {
                // The translation use case's values are destructured below as a pair of poll and
                // translation bundle.
                loadMessageTranslationUseCase.execute(data.pollEid)
            } else {
                // Pairing the poll with None gives both branches the same (poll, optional
                // translation) shape. Without a translation, translationBundle.toNullable() then
                // yields null.
                pollRepository.getFlow(data.pollEid).map { poll -> poll to None }
            },
            userRepository.getActiveUserFlow().filterSome(),
            featureToggleRepository.getCombinedTogglesFlow(),
            networkRepository.getActiveNetworkFlow(),
            pronounsRepository.getPronounsListFlow(null)
        ) { (poll, translationBundle), user, configContainer, activeNetwork, pronounsList ->
            PollResult.LoadingSucceed(poll as PollModel, translationBundle.toNullable(), user.eid, pronounsList, activeNetwork, configContainer)
        }

    /**
     * Emits LoadingStarted, then LoadingFinished, then the mark-read result. A loading error
     * becomes LoadingFailed and a mark-read error is swallowed, so the flow never fails its collector.
     */
    private fun loadPollData(action: PollAction.LoadPollData): Flow<PollResult> =
        flow<Unit> {
            // The block emits no values of its own, so the results of this flow come only from
            // onStart and onCompletion. networkEid is read here when the flow is collected, not
            // when the action arrives.
            loadMessageUseCase.executeCo(networkEid, action.pollEid, MessageModel.Type.POLL)
        }.toTypedFlow<PollResult>()
            .onStart { emit(PollResult.LoadingStarted(action.isRefreshing)) }
            .onCompletion {
                // LoadingFinished is emitted before mark-read starts, so the read mark always
                // follows the load.
                emit(PollResult.LoadingFinished)
                // The inner catch stops a mark-read error from reaching the outer catch, where it
                // would be reported as LoadingFailed.
                emitAll(
                    markMessageReadUseCase
                        .executeCo(networkEid, action.pollEid, MessageModel.Type.POLL)
                        .toTypedFlow<PollResult>()
                        .catch { }
                )
            }
            .catch { emit(PollResult.LoadingFailed) }
            .flowOn(dispatcher)

    /**
     * Both LoadPollData branches use flatMapLatest, so a new LoadPollData (for example a refresh)
     * cancels the previous subscription and the previous load before starting new ones.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        return merge(
            action.filterIsInstance<PollAction.LoadPollData>().flatMapLatest { subscribeToPoll(it) },
            action.filterIsInstance<PollAction.LoadPollData>().flatMapLatest { loadPollData(it) },
            messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
            pollInteractorDelegate.actionProcessor(action.filterIsInstance())
        )
    }

    /**
     * The value is read from shared storage on every access. The `!!` throws if no network id is
     * stored at that moment.
     */
    private val networkEid: String get() = sharedStorageUtils.networkEid!!
}
