/*
 * Carries the request to load one poll, with refresh and translation flags.
 */
package com.vallelix.feature.poll

import com.vallelix.viewmodel.rx.Action

sealed class PollAction : Action {
    data class LoadPollData(
        val pollEid: String,
        val isRefreshing: Boolean,
        val withTranslation: Boolean
    ) : PollAction()
}
