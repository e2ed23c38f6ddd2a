/*
 * Asks the delegate for its navigate-to-feedback flow and re-emits each of its values here,
 * suspending until that flow completes.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any>.navigateToFeedbackAction(
    delegate: GlobalSearchTypeInteractorDelegate,
    feedback: GlobalSearchTypeAction.NavigateToFeedback,
) {
    emitAll(delegate.navigateToFeedback())
}
