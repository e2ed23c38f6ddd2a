/*
 * Turns poll actions into UI results by running the matching vote, retract, end or reactivate use
 * case on the injected dispatcher. Each action type has its own stream, and the streams are
 * merged. Every stream that does work ends in a catch that emits MessageDetailResult.Error, so a
 * failure becomes a result and does not end the merged flow.
 */
package com.vallelix.viewmodel.delegates.poll

import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.EndPollUseCase
import com.vallelix.usecase.ReactivatePollUseCase
import com.vallelix.usecase.UnVotePollUseCase
import com.vallelix.usecase.VotePollUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class PollInteractorDelegate(
    private val votePollUseCase: VotePollUseCase,
    private val unVotePollUseCase: UnVotePollUseCase,
    private val endPollUseCase: EndPollUseCase,
    private val reactivatePollUseCase: ReactivatePollUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<PollAction, Result> {
    /**
     * Read on each call from inside a flow body, so a null value throws there and the stream's
     * catch turns it into an Error result.
     */
    private val networkEid: String
        get() = sharedStorageUtils.networkEid!!

    /**
     * transformLatest cancels an unfinished request when a newer action of the same type arrives.
     * Actions of different types run concurrently because their streams are merged.
     */
    override fun actionProcessor(action: Flow<PollAction>): Flow<Result> =
        merge(
            action.filterIsInstance<PollAction.VotePoll>().transformLatest { emitAll(votePoll(it)) },
            action.filterIsInstance<PollAction.UnVotePoll>().transformLatest { emitAll(unVotePoll(it)) },
            action.filterIsInstance<PollAction.CancelUnVotePoll>()
                .transformLatest { emitAll(cancelUnVotePoll(it)) },
            action.filterIsInstance<PollAction.EndPoll>().transformLatest { emitAll(endPoll(it)) },
            action.filterIsInstance<PollAction.ReactivatePoll>().transformLatest { emitAll(reactivatePoll(it)) },
        )

    /**
     * The enrichment runs in map after the vote returns and before flowOn, so it also runs on the
     * dispatcher. It takes the first pronoun list (requested with null), the active network and
     * the first combined toggles. A failure in any of these steps is caught and emitted as Error.
     */
    private fun votePoll(poll: PollAction.VotePoll): Flow<Result> =
        flow<PollModel> { emit(votePollUseCase.execute(networkEid, poll.messageEid, poll.answerEid)) }
            .map<PollModel, Result> { pollModel ->
                PollResult.VoteSucceeded(
                    pollModel,
                    pronounsRepository.getPronounsListFlow(null).first(),
                    networkRepository.getActiveNetwork(),
                    featureToggleRepository.combinedTogglesFlow.first(),
                )
            }
            .flowOn(dispatcher)
            .catch { emit(MessageDetailResult.Error(it)) }

    private fun unVotePoll(poll: PollAction.UnVotePoll): Flow<Result> =
        flow<Result> {
            // Works in two steps: an unconfirmed action only asks the UI for confirmation, and
            // nothing is sent yet.
            if (!poll.isConfirm) {
                emit(PollResult.ShowRetractVoteConfirmation(poll.messageEid))
            } else {
                // If this call throws, neither success result is emitted. The catch below emits
                // Error instead.
                unVotePollUseCase.execute(networkEid, poll.messageEid)
                emit(PollResult.UnVoteSucceeded)
                emit(MessageDetailResult.ShowSnackbar(optionType = OptionType.UN_VOTE))
            }
        }.flowOn(dispatcher)
        .catch { emit(MessageDetailResult.Error(it)) }

    /**
     * Emits right away without calling a use case, so it needs neither the dispatcher nor a catch.
     */
    private fun cancelUnVotePoll(poll: PollAction.CancelUnVotePoll): Flow<Result> =
        flow { emit(PollResult.CancelUnVotePoll) }

    /**
     * The snackbar is emitted only after the use case returns. A thrown exception yields Error
     * instead.
     */
    private fun endPoll(poll: PollAction.EndPoll): Flow<Result> =
        flow<Result> {
            endPollUseCase.execute(networkEid, poll.messageEid)
            emit(MessageDetailResult.ShowSnackbar(optionType = OptionType.END_POLL))
        }.flowOn(dispatcher)
            .catch { emit(MessageDetailResult.Error(it)) }

    /**
     * Follows the same pattern as endPoll: the snackbar is emitted only after the use case
     * succeeds.
     */
    private fun reactivatePoll(poll: PollAction.ReactivatePoll): Flow<Result> =
        flow<Result> {
            reactivatePollUseCase.execute(networkEid, poll.messageEid)
            emit(MessageDetailResult.ShowSnackbar(optionType = OptionType.REACTIVATE_POLL))
        }.flowOn(dispatcher)
            .catch { emit(MessageDetailResult.Error(it)) }
}
