/*
 * Hands a load-more action to the delegate and re-emits each value of the returned flow, in order,
 * suspending until that flow completes.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.loadMoreAction(
    delegate: GlobalSearchTypeInteractorDelegate,
    more: GlobalSearchTypeAction.LoadMore,
) {
    emitAll(delegate.loadMore(more))
}
