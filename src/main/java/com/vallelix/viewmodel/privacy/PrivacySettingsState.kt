/*
 * Captures one immutable snapshot of the privacy settings screen: loading and error flags,
 * share-email and share-usage checkbox states, and an error wrapped in OneShot.
 */
package com.vallelix.viewmodel.privacy

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class PrivacySettingsState(
    val isLoading: Boolean,
    val isError: Boolean,
    val shareEmailStatus: CheckedStatus,
    val showShareUsageData: Boolean,
    val shareUsageDataStatus: CheckedStatus,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate() {

    enum class CheckedStatus {
        CHECKED,
        NOT_CHECKED,
        UNKNOWN,
    }
}
