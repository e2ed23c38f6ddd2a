/*
 * Passes a submitted query action to the delegate and re-emits every value of the returned flow
 * into this collector, in order.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.submitQueryAction(
    delegate: GlobalSearchTypeInteractorDelegate,
    query: GlobalSearchTypeAction.SubmitQuery,
) {
    emitAll(delegate.submitQuery(query))
}
