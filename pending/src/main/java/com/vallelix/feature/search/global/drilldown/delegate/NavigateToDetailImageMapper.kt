/*
 * Maps a tapped image result to navigation: its url and name build a SearchNavigation.Image, and
 * every item of that value's flow is emitted downstream.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.usecase.model.SearchImageModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class NavigateToDetailImageMapper(
    val delegate: GlobalSearchTypeInteractorDelegate
) : suspend FlowCollector<GlobalSearchTypeResult>.(SearchImageModel) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, model: SearchImageModel) = collector.emitAll(
        with(delegate) {
            SearchNavigation.Image(
                uri = model.url,
                filename = model.name
            ).toFlow()
        }
    )
}
