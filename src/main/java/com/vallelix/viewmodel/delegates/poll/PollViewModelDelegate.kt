/*
 * Impl turns each poll call into a PollAction and passes it to the function given through
 * setPostAction. setPostAction must be called before any other call, because reading the unset
 * lateinit throws. Retracting a vote takes two steps: retractVote first, then confirmRetractVote
 * or cancelRetractVote.
 */
package com.vallelix.viewmodel.delegates.poll

import javax.inject.Inject

/**
 * The poll actions a screen offers on a poll it shows; each is posted as a [PollAction] through the
 * view model that delegates to this, so its result comes back through that view model's reducer.
 */
interface PollViewModelDelegate {
    fun vote(pollEid: String, answerEid: String)
    fun retractVote(pollEid: String)
    fun confirmRetractVote(pollEid: String)
    fun cancelRetractVote()
    fun endPoll(pollEid: String)
    fun reactivatePoll(pollEid: String)

    class Impl @Inject constructor() : PollViewModelDelegate {
        // It is private, so only setPostAction can assign it.
        private lateinit var postAction: (PollAction) -> Unit

        fun setPostAction(postAction: (PollAction) -> Unit) {
            this.postAction = postAction
        }

        override fun vote(pollEid: String, answerEid: String) = postAction(PollAction.VotePoll(pollEid, answerEid))

        // The first request only asks for confirmation; confirmRetractVote retracts.
        override fun retractVote(pollEid: String) = postAction(PollAction.UnVotePoll(pollEid, isConfirm = false))

        override fun confirmRetractVote(pollEid: String) = postAction(PollAction.UnVotePoll(pollEid, isConfirm = true))

        // This is the only poll action that carries no poll eid.
        override fun cancelRetractVote() = postAction(PollAction.CancelUnVotePoll)

        override fun endPoll(pollEid: String) = postAction(PollAction.EndPoll(pollEid))

        override fun reactivatePoll(pollEid: String) = postAction(PollAction.ReactivatePoll(pollEid))
    }
}
