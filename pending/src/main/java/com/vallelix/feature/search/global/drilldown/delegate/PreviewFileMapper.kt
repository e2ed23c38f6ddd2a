/*
 * Builds a file-preview navigation from the url, file name, mime type and networkEid fixed at
 * construction; networkEid is passed on as the networkId of SearchNavigation.FilePreview.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.feature.search.global.SearchNavigation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PreviewFileMapper(
    private val url: String,
    private val fileName: String,
    private val mimeType: String,
    private val networkEid: String
) : suspend FlowCollector<GlobalSearchTypeResult>.(Boolean) -> Unit {
    /**
     * The Boolean is not read, so true and false both emit exactly one Navigate result through a
     * one-item flow.
     */
    override suspend operator fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, value: Boolean) = collector.emitAll(
        flowOf(
            GlobalSearchTypeResult.Navigate(
                navigation = SearchNavigation.FilePreview(
                    url = url,
                    fileName = fileName,
                    mimeType = mimeType,
                    networkId = networkEid
                )
            )
        )
    )
}
