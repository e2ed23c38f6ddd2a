/*
 * Drives a poll detail screen: loading, voting and message options enter as actions through
 * postAction, and their results are folded into PollState by stateReducer. Message-option and poll
 * behaviour come from two injected delegates through interface delegation. In init both delegates
 * are given this ViewModel's postAction, so their work joins the same action stream. The reducer
 * maps a loaded poll to a tile UI model and picks an animation by comparing it with the poll
 * already shown. Errors, snackbars and navigation travel as OneShot events.
 */
package com.vallelix.feature.poll

import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.poll.PollViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.vallelix.viewmodel.delegates.poll.PollResult as PollDelegateResult

@HiltViewModel
class PollDetailViewModel @Inject constructor(
    interactor: PollInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val pollViewModelDelegate: PollViewModelDelegate.Impl,
    private val stringProvider: StringProvider
) : CoViewModel<Action, Result, PollState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate,
    PollViewModelDelegate by pollViewModelDelegate {
    
    /**
     * Until both delegates hold this postAction, the actions they raise cannot reach this
     * ViewModel's stream, and their results cannot reach stateReducer.
     */
    init {
        messageActionsViewModelDelegate.postAction = ::postAction
        pollViewModelDelegate.setPostAction(::postAction)
    }

    /**
     * Arguments are positional in PollState's constructor order, so reordering its Boolean fields
     * would change this start state without a compile error; the last Pair(false, null) is the
     * hidden retract-vote confirmation the reducer restores.
     */
    override fun getDefaultState() = PollState(
        true,
        true,
        false,
        null,
        OneShot.empty(),
        OneShot.empty(),
        OneShot.empty(),
        Pair(false, null)
    )

    /**
     * LoadingStarted clears the old poll's animateChanges so an animation picked for an earlier
     * load is not shown again; isLoading stays true through LoadingSucceed and is cleared only by
     * LoadingFinished or a failure.
     */
    override fun stateReducer() = { state: PollState, result: Result ->
        when (result) {
            is PollResult.LoadingStarted -> state.copy(
                isLoading = true, isRefreshing = result.isRefreshing, isError = false,
                poll = state.poll?.copy(animateChanges = null)
            )
            is PollResult.LoadingSucceed -> {
                // getPollAnimation runs on the old state before poll is replaced, so it compares
                // the new poll with what was on screen.
                state.copy(
                    poll =
                    uiMessageMapper.mapToPollTileUiModel(result.poll, result.translation,
                        result.activeUserEid, false, result.featureToggleModel,
                        result.networkResponse, result.pronounsList)
                        .copy(animateChanges = state.getPollAnimation(result))
                )
            }
            is PollResult.LoadingFailed -> state.copy(isLoading = false, isRefreshing = false, isError = true)
            is PollResult.LoadingFinished -> state.copy(
                isLoading = false,
                isRefreshing = false
            )
            is PollDelegateResult.ShowRetractVoteConfirmation -> state.copy(showRetractVoteConfirmation = Pair(true, result.pollEid))
            is PollDelegateResult.UnVoteSucceeded, is PollDelegateResult.CancelUnVotePoll -> state.copy(showRetractVoteConfirmation = Pair(false, null))
            is PollDelegateResult.VoteSucceeded -> state.copy()
            is MessageDetailResult.Error -> state.copy(isLoading = false, isRefreshing = false, isError = true, error = OneShot(result.error))
            is MessageDetailResult.ShowSnackbar -> {
                // A null result means this option type has no snackbar, and the same state
                // instance is returned.
                val snackbarData = getSnackbarDataForOptionType(result.optionType, result.pinResult)
                if (snackbarData != null) {
                    state.copy(showSnackbar = OneShot(snackbarData))
                } else state
            }
            is MessageDetailResult.Navigation -> state.copy(navigateTo = OneShot(result.navigateTo))
            else -> {
                // Unknown results, such as a new delegate result type, are reported by class name
                // and leave the state's values unchanged.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                state.copy()
            }
        }
    }

    /**
     * With the defaults, a plain call is a non-refreshing load without translation.
     */
    fun loadPoll(pollEid: String, isRefreshing: Boolean = false, withTranslation: Boolean = false) {
        postAction(PollAction.LoadPollData(pollEid, isRefreshing, withTranslation))
    }

    /**
     * The message eid is reused as the poll eid, so the poll reloads with translation after the
     * delegate starts translating.
     */
    override fun translate(messageEid: String) {
        messageActionsViewModelDelegate.translate(messageEid)
        loadPoll(messageEid, withTranslation = true)
    }

    override fun applyMessageAction(analytics: AnalyticsWrapper, actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        // Only these three poll options bypass the message-actions delegate, and they do not
        // receive the analytics wrapper.
        when (actionData.optionType) {
            OptionType.UN_VOTE -> retractVote(actionData.messageEid)
            OptionType.END_POLL -> endPoll(actionData.messageEid)
            OptionType.REACTIVATE_POLL -> reactivatePoll(actionData.messageEid)
            else -> messageActionsViewModelDelegate.applyMessageAction(analytics, actionData)
        }
    }

    // Animates a first vote or a changed answer compared to the previously shown poll
    private fun PollState.getPollAnimation(succeed: PollResult.LoadingSucceed): PollTileUiModel.PollAnimation? {
        // Only the first voted answer is compared, so in a multi-answer poll a change to a later
        // voted answer gives no animation.
        val existingUserAnswerEid = this.poll?.answers?.firstOrNull { it.hasUserVoted }?.eid
        val newUserAnswerEid = succeed.poll.answers.firstOrNull { it.hasUserVoted }?.eid

        // No animation on the first load. Example: no vote before, a vote now gives FirstVote;
        // answer "a" before and "b" now gives VoteChanged; "a" before and no vote now also
        // differs, so it gives VoteChanged.
        return if(this.poll != null) {
            if(!this.poll.hasUserVoted && succeed.poll.hasUserVoted) {
                PollTileUiModel.PollAnimation.FirstVote
            } else if(existingUserAnswerEid != newUserAnswerEid) {
                PollTileUiModel.PollAnimation.VoteChanged
            } else null
        } else null
    }
}
