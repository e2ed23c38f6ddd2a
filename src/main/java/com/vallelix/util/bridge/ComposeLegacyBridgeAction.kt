/*
 * Sealed set of Action cases, each naming a screen to open by its eid string; being sealed, a when
 * over these cases can be checked as exhaustive.
 */
package com.vallelix.util.bridge

import com.vallelix.viewmodel.rx.Action

sealed class ComposeLegacyBridgeAction : Action {
    data class NavigateToNews(val eid: String) : ComposeLegacyBridgeAction()
    data class NavigateToPoll(val eid: String) : ComposeLegacyBridgeAction()
    data class NavigateToEvent(val eid: String) : ComposeLegacyBridgeAction()
    data class NavigateToUpdate(val eid: String) : ComposeLegacyBridgeAction()
    /**
     * Needs both the parent item's eid and the parent comment's eid to identify the thread.
     */
    data class NavigateToCommentThread(val parentEid: String, val parentCommentEid: String) :
        ComposeLegacyBridgeAction()

    /**
     * Unlike the other cases, this one targets editing a news item rather than viewing it.
     */
    data class NavigateToEditNews(val eid: String) : ComposeLegacyBridgeAction()
}
