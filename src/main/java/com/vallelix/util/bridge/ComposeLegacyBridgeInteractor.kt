/*
 * Turns each navigation action on the incoming flow into a matching result that carries the same
 * ids. Each action type is split off with filterIsInstance and mapped to its own result type. The
 * six branches are then merged back into one output flow. Nothing is kept between actions, and
 * actions of any other type produce no result.
 */
package com.vallelix.util.bridge

import com.vallelix.util.bridge.ComposeLegacyBridgeAction.NavigateToCommentThread
import com.vallelix.util.bridge.ComposeLegacyBridgeAction.NavigateToEditNews
import com.vallelix.util.bridge.ComposeLegacyBridgeAction.NavigateToEvent
import com.vallelix.util.bridge.ComposeLegacyBridgeAction.NavigateToNews
import com.vallelix.util.bridge.ComposeLegacyBridgeAction.NavigateToPoll
import com.vallelix.util.bridge.ComposeLegacyBridgeAction.NavigateToUpdate
import com.vallelix.util.bridge.ComposeLegacyBridgeResult.CommentThreadOpened
import com.vallelix.util.bridge.ComposeLegacyBridgeResult.EventOpened
import com.vallelix.util.bridge.ComposeLegacyBridgeResult.NewsOpened
import com.vallelix.util.bridge.ComposeLegacyBridgeResult.OnEditNews
import com.vallelix.util.bridge.ComposeLegacyBridgeResult.PollOpened
import com.vallelix.util.bridge.ComposeLegacyBridgeResult.UpdateOpened
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class ComposeLegacyBridgeInteractor @Inject constructor() :
    CoInteractor<Action, Result> {

    /**
     * Each of the six branches collects the same upstream action flow separately. A cold upstream
     * would therefore run once per branch.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<NavigateToNews>().transformLatest {
            // transformLatest cancels a block still running when a newer action of this type
            // arrives. This block emits only one value, so each NavigateToNews normally yields one
            // NewsOpened with its eid.
            emitAll(flowOf(NewsOpened(it.eid)))
        },
        action.filterIsInstance<NavigateToEditNews>().transformLatest {
            emitAll(flowOf(OnEditNews(it.eid)))
        },
        action.filterIsInstance<NavigateToEvent>().transformLatest {
            emitAll(flowOf(EventOpened(it.eid)))
        },
        action.filterIsInstance<NavigateToUpdate>().transformLatest {
            emitAll(flowOf(UpdateOpened(it.eid)))
        },
        action.filterIsInstance<NavigateToPoll>().transformLatest {
            emitAll(flowOf(PollOpened(it.eid)))
        },
        action.filterIsInstance<NavigateToCommentThread>().transformLatest {
            // This is the only branch with two ids: parentEid and parentCommentEid are passed to
            // CommentThreadOpened in that order.
            emitAll(
                flowOf(
                    CommentThreadOpened(
                        it.parentEid,
                        it.parentCommentEid
                    )
                )
            )
        }
    )
}
