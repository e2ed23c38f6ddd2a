/*
 * Handles a tapped document result: its mime type, file name and URL, with the delegate's
 * networkEid, go to the delegate's previewFile, and every item of that flow is re-emitted in
 * order.
 */
package com.vallelix.feature.search.global.drilldown.delegate

import com.vallelix.usecase.model.SearchDocumentModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class NavigateToDetailDocumentMapper(
    val delegate: GlobalSearchTypeInteractorDelegate
) : suspend FlowCollector<GlobalSearchTypeResult>.(SearchDocumentModel) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GlobalSearchTypeResult>, model: SearchDocumentModel) {
        collector.emitAll(
            with(delegate) {
                previewFile(
                    mimeType = model.mimeType,
                    networkEid = networkEid,
                    fileName = model.filename,
                    url = model.fileUrl!!
                )
            }
        )
    }
}
