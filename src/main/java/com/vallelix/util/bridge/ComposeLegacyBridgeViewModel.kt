/*
 * Turns navigation calls from Compose code into state changes that legacy screens can watch. Each
 * public open/edit method posts one ComposeLegacyBridgeAction through the CoViewModel base, which
 * is built with the given interactor. Results of type ComposeLegacyBridgeResult come back through
 * stateReducer, which puts the eid into the matching OneShot field. The state begins with every
 * field set to OneShot.empty().
 */
package com.vallelix.util.bridge

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result

class ComposeLegacyBridgeViewModel(
    composeLegacyBridgeInteractor: ComposeLegacyBridgeInteractor
) : CoViewModel<Action, Result, ComposeLegacyBridgeState>(
    interactor = composeLegacyBridgeInteractor
) {

    /**
     * Every destination starts from OneShot.empty(), so the initial state requests no navigation.
     */
    override fun getDefaultState() = ComposeLegacyBridgeState(
        navigateToNewsDetails = OneShot.empty(),
        navigateToEditNews = OneShot.empty(),
        navigateToEventDetails = OneShot.empty(),
        navigateToUpdateDetails = OneShot.empty(),
        navigateToPollDetails = OneShot.empty(),
        navigateToCommentThread = OneShot.empty()
    )

    /**
     * Only posts the action; the state changes once a NewsOpened result reaches stateReducer.
     */
    fun openNewsDetails(newsEid: String) {
        postAction(ComposeLegacyBridgeAction.NavigateToNews(newsEid))
    }

    fun editNews(newsEid: String) {
        postAction(ComposeLegacyBridgeAction.NavigateToEditNews(newsEid))
    }

    fun openEventDetails(eventEid: String) {
        postAction(ComposeLegacyBridgeAction.NavigateToEvent(eventEid))
    }

    fun openUpdateDetails(updateEid: String) {
        postAction(ComposeLegacyBridgeAction.NavigateToUpdate(updateEid))
    }

    fun openPollDetails(pollEid: String) {
        postAction(ComposeLegacyBridgeAction.NavigateToPoll(pollEid))
    }

    fun openCommentThread(parentEid: String, parentCommentEid: String) {
        postAction(ComposeLegacyBridgeAction.NavigateToCommentThread(parentEid, parentCommentEid))
    }

    /**
     * Each matched result replaces only its own field with a new OneShot, and copy keeps the
     * others. For example, NewsOpened with eid "n1" sets navigateToNewsDetails to OneShot("n1").
     * Any result not matched here returns the state unchanged.
     */
    override fun stateReducer(): ComposeLegacyBridgeState.(Result) -> ComposeLegacyBridgeState = { result ->
        when (result) {
            is ComposeLegacyBridgeResult.NewsOpened -> copy(navigateToNewsDetails = OneShot(result.eid))
            is ComposeLegacyBridgeResult.OnEditNews -> copy(navigateToEditNews = OneShot(result.eid))
            is ComposeLegacyBridgeResult.EventOpened -> copy(navigateToEventDetails = OneShot(result.eid))
            is ComposeLegacyBridgeResult.UpdateOpened -> copy(navigateToUpdateDetails = OneShot(result.eid))
            is ComposeLegacyBridgeResult.PollOpened -> copy(navigateToPollDetails = OneShot(result.eid))
            is ComposeLegacyBridgeResult.CommentThreadOpened -> {
                // The pair keeps parentEid first and parentCommentEid second, so readers must
                // unpack it in that order.
                copy(navigateToCommentThread = OneShot(Pair(result.parentEid, result.parentCommentEid)))
            }
            else -> this
        }
    }
}
