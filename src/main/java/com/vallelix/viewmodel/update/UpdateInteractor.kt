/*
 * Turns a stream of screen actions into results for a single update message. Each LoadData action
 * starts two flows that run side by side: a one-shot network load wrapped in
 * LoadingStarted/LoadingFinished and followed by marking the message read, and a subscription that
 * maps stored message and translation emissions into LoadingSucceed results for the active user.
 * Any other actions go to the message-actions and attachments delegates, filtered by type. All
 * four result streams are merged. Failures become Error results tagged with the stage that failed
 * instead of ending the merged stream.
 */
package com.vallelix.viewmodel.update

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.attachments.AttachmentsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transformLatest

/**
 * Use Case Interactor for Update feature
 */
class UpdateInteractor @Inject constructor(
        private val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
        private val loadMessageUseCase: LoadMessageUseCase,
        private val messageRepository: MessageRepository,
        private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
        private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
        private val featureToggleRepository: FeatureToggleRepositoryCo,
        private val userRepository: UserRepository,
        private val networkRepository: NetworkRepositoryCo,
        private val pronounsRepository: PronounsRepository,
        private val sharedStorageUtils: SharedStorageUtils,
        private val attachmentsInteractorDelegate: AttachmentsInteractorDelegate,
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {

    /**
     * transformLatest restarts the message stream whenever the active user changes, so each result
     * is mapped for that user. Null users are dropped by filterSome.
     */
    private fun subscribeToUpdate(action: UpdateAction.LoadData): Flow<Result> =
            userRepository.activeUserFlow
                    .filterSome()
                    .transformLatest { activeUser ->
                        emitAll(
                                loadMessageTranslationUseCase.execute(action.messageEid)
                                        .map { (message, translation) ->
                                            mapUpdate(message, translation.toNullable(), activeUser.eid)
                                        }
                        )
                    }
                    .flowOn(ioDispatcher)
                    .catch { error ->
                        emit(Error(errorType = ErrorType.SUBSCRIBE_TO_UPDATE, throwable = error))
                    }

    /**
     * Takes a one-time snapshot of toggles, network and pronouns for each message emission, so a
     * later change to those values appears only when the message flow emits again. If the toggle
     * or network flow completes without a value, first() throws, and subscribeToUpdate's catch
     * turns that into a SUBSCRIBE_TO_UPDATE error.
     */
    private suspend fun mapUpdate(message: MessageModel, translation: TranslationModel?, activeUserEid: String): Result {
        val combinedToggles = featureToggleRepository.combinedTogglesFlow.first()
        val activeNetwork = networkRepository.activeNetworkFlow.first()
        // firstOrNull gives null instead of throwing when the pronouns flow completes empty, so
        // LoadingSucceed can carry a null list.
        val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()
        // Both supported models produce LoadingSucceed, but through different named parameters
        // (update vs appUpdate); any other message type maps to LoadingFailed.
        return when (message) {
            is UpdateModel -> UpdateResult.LoadingSucceed(
                update = message,
                translation = translation,
                featureToggleModel = combinedToggles,
                networkResponse = activeNetwork,
                activeUserEid = activeUserEid,
                pronounsList = pronouns
            )
            is AppUpdateModel -> UpdateResult.LoadingSucceed(
                appUpdate = message,
                translation = translation,
                featureToggleModel = combinedToggles,
                networkResponse = activeNetwork,
                activeUserEid = activeUserEid,
                pronounsList = pronouns
            )
            else -> UpdateResult.LoadingFailed
        }
    }

    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        // flatMapLatest cancels an unfinished load when a newer LoadData arrives, so only the
        // latest request reports LoadingFinished and marks the message read.
        val loadData = action.filterIsInstance<UpdateAction.LoadData>().flatMapLatest {
            loadData(it)
        }

        // Filters the same LoadData actions again, so each one also restarts the local
        // subscription alongside the network load.
        val subscription = action.filterIsInstance<UpdateAction.LoadData>().flatMapLatest {
            subscribeToUpdate(it)
        }

        val messageActions = messageActionsInteractorDelegate.actionProcessor(
            action.filterIsInstance()
        )

        val attachmentsActions = attachmentsInteractorDelegate.actionProcessor(action.filterIsInstance())

        // merge collects all four streams concurrently, so subscription results may arrive before
        // or after the load's LoadingFinished.
        return merge(loadData, subscription, messageActions, attachmentsActions)
    }

    private fun loadData(action: UpdateAction.LoadData) =
            flow<Result> {
                // Emitted before the network call so the screen can show progress; isRefreshing
                // passes through unchanged.
                emit(UpdateResult.LoadingStarted(isRefreshing = action.isRefreshing))
                // start loading network request simultaneously with subscription
                loadMessageUseCase.executeCo(networkEid, action.messageEid, MessageModel.Type.UPDATE)
            }.onCompletion {
                // onCompletion runs whether the load finished normally or threw. On failure,
                // LoadingFinished and the mark-read results are emitted first, and the original
                // exception then reaches the outer catch as a LOAD_DATA error.
                emit(UpdateResult.LoadingFinished)
                // Mark-read failures are caught here and reported as MARK_MESSAGE_READ, so they
                // never show up as LOAD_DATA errors.
                emitAll(
                        markMessageReadUseCase.executeCo(networkEid, action.messageEid, MessageModel.Type.UPDATE)
                                .toTypedFlow<Result>()
                                .catch { error ->
                                    emit(Error(errorType = ErrorType.MARK_MESSAGE_READ, throwable = error))
                                }
                )
            }.flowOn(ioDispatcher)
                    .catch { error ->
                        emit(Error(errorType = ErrorType.LOAD_DATA, throwable = error))
                    }

    /**
     * Read on each access inside the flow bodies, so a null stored value throws
     * NullPointerException there and ends up as a LOAD_DATA Error rather than escaping
     * actionProcessor.
     */
    private val networkEid get() = sharedStorageUtils.networkEid!!
}
