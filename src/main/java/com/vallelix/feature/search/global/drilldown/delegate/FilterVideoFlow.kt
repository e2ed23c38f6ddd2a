package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchVideoModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *  Passes on only the video models of the upstream flow.
 */
internal class FilterVideoFlow(
    val upstream: Flow<Any?>,
) : Flow<SearchVideoModel> {
    /**
     * Collecting this flow collects the upstream once; non-video values are skipped, so an
     * all-other upstream completes empty.
     */
    override suspend fun collect(collector: FlowCollector<SearchVideoModel>) {
        upstream.collect(
            FilterVideoCollector(collector)
        )
    }
}
