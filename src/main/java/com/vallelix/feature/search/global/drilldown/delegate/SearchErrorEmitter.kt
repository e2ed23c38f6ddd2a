/*
 * Extension that wraps any Throwable in GlobalSearchTypeResult.Error and emits it downstream.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<GlobalSearchTypeResult>.emitSearchError(e: Throwable) =
    emit(GlobalSearchTypeResult.Error(e))
