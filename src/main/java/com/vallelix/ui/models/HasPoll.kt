/*
 * A Message holding poll answers, ended and voting state flags, and an optional animation.
 */
package com.vallelix.ui.models

interface HasPoll : Message {
    val answers: List<PollAnswerUiModel>
    val isEnded: Boolean
    val hasUserVoted: Boolean
    val isVoteAllowed: Boolean
    val shouldShowVotes: Boolean
    val animateChanges: PollTileUiModel.PollAnimation?
}
