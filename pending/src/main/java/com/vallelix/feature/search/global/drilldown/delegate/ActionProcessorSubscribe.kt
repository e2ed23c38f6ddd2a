/*
 * Forwards a subscribe action to the delegate and re-emits the resulting flow's values into this
 * collector, finishing when that flow completes.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.subscribeAction(
    delegate: GlobalSearchTypeInteractorDelegate,
    subscribe: GlobalSearchTypeAction.Subscribe,
) {
    emitAll(delegate.subscribe(subscribe))
}
