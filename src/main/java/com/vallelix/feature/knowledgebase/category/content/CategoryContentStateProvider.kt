/*
 * Feeds previews a single CategoryContentState: a first load in progress with no pages, so its
 * loadingState is Loading.
 */
package com.vallelix.feature.knowledgebase.category.content

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.vallelix.feature.knowledgebase.KnowledgeBaseUiMocks
import com.vallelix.viewmodel.rx.OneShot

class CategoryContentStateProvider : PreviewParameterProvider<CategoryContentState> {
    /**
     * Holds only one entry, so a preview using this provider renders once, with a mocked category.
     */
    override val values = sequenceOf(
        CategoryContentState(
            isLoading = true,
            error = OneShot.empty(),
            hasMore = true,
            isRefreshing = false,
            knowledgeBasePages = emptyList(),
            category = KnowledgeBaseUiMocks.createKnowledgeBaseCategoryUiModel(),
            isEmpty = false,
            isAudienceEnabled = true
        )
    )
}
