/*
 * Forwards a navigate-to-detail action to the delegate and re-emits the values of the resulting
 * flow into this collector, in order.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.navigateToDetailAction(
    delegate: GlobalSearchTypeInteractorDelegate,
    detail: GlobalSearchTypeAction.NavigateToDetail,
) {
    emitAll(delegate.navigateToDetail(detail))
}
