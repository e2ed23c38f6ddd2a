/*
 * Adapts a flow of untyped values to search results: each value is cast to URL and sent on as a
 * Feedback navigation, and any value that is not a URL fails the cast.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchNavigation

import java.net.URL

import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToFeedbackCollector<T>(
    private val collector: FlowCollector<GlobalSearchTypeResult>
) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit(
        GlobalSearchTypeResult.Navigate(
            navigation = SearchNavigation.Feedback(uri = value as URL)
        )
    )
}
