/*
 * Supplies a single preview state for Compose previews. It is loading, with no pages, no header
 * image, no error, and isEmpty false, so the initial loading layout renders.
 */
package com.vallelix.feature.knowledgebase.home

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vallelix.viewmodel.rx.OneShot

internal class KnowledgeBaseHomeStateProvider : PreviewParameterProvider<KnowledgeBaseHomeState> {
    override val values = sequenceOf(
        KnowledgeBaseHomeState(
            isLoading = true,
            hasMore = true,
            isRefreshing = false,
            headerImageUrl = null,
            error = OneShot.empty(),
            knowledgeBasePages = emptyList(),
            isEmpty = false,
        ),
    )
}
