/*
 * Sealed outcomes of poll actions emitted as Result values; VoteSucceeded carries the poll plus
 * optional extra data, while the other variants hold at most a pollEid.
 */
package com.vallelix.viewmodel.delegates.poll

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.viewmodel.rx.Result

sealed interface PollResult : Result {
    /**
     * Every field except poll is nullable, so consumers must handle each one being absent.
     */
    data class VoteSucceeded(
        val poll: PollModel,
        val pronounsList: List<PronounsResponse.Options>?,
        val networkResponse: NetworkResponse?,
        val featureToggleModel: FeatureToggleModel?
    ) : PollResult

    data class ShowRetractVoteConfirmation(val pollEid: String) : PollResult
    data object UnVoteSucceeded : PollResult
    data object CancelUnVotePoll : PollResult
}
