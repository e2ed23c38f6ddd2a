/*
 * Poll requests sent as Action values; every variant except CancelUnVotePoll names its target by
 * messageEid.
 */
package com.vallelix.viewmodel.delegates.poll

import com.vallelix.viewmodel.rx.Action

sealed interface PollAction : Action {
    data class VotePoll(val messageEid: String, val answerEid: String) : PollAction
    /**
     * isConfirm flags whether this retraction request is the confirmed one.
     */
    data class UnVotePoll(val messageEid: String, val isConfirm: Boolean) : PollAction
    data class EndPoll(val messageEid: String) : PollAction
    data class ReactivatePoll(val messageEid: String) : PollAction
    data object CancelUnVotePoll : PollAction
}
