/*
 * Maps a tapped video result to navigation: a SearchNavigation.Video built from the model is
 * turned into a flow by the delegate, and every item of that flow is emitted downstream.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.usecase.model.SearchVideoModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class NavigateToDetailVideoMapper(
    val delegate: GlobalSearchTypeInteractorDelegate
) : suspend FlowCollector<GlobalSearchTypeResult>.(SearchVideoModel) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, model: SearchVideoModel) {
        collector.emitAll(
            with(delegate) {
                SearchNavigation.Video(
                    hls = model.hls,
                    mp4 = model.url,
                    filename = model.name
                ).toFlow()
            }
        )
    }
}
