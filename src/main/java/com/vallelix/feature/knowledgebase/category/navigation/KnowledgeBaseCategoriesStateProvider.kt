/*
 * Feeds Compose previews a single state: a category load in progress, more pages pending and three
 * mock categories already present.
 */
package com.vallelix.feature.knowledgebase.category.navigation

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.vallelix.viewmodel.rx.OneShot

class KnowledgeBaseCategoriesStateProvider : PreviewParameterProvider<KnowledgeBaseCategoriesState> {

    /**
     * Because the categories are non-empty, getLoadingState returns Content here even though
     * isLoading is true, so the preview shows the list rather than the loader.
     */
    override val values: Sequence<KnowledgeBaseCategoriesState>
        get() = sequenceOf(
            KnowledgeBaseCategoriesState(
                isLoading = true,
                hasMore = true,
                error = OneShot.empty(),

                parentCategoryEid = null,
                knowledgeBaseCategories = mockedKnowledgeBaseCategories,
                expandedCategory = null,
                knowledgeBasePages = emptyList(),
                isEmpty = false,
                isLoadingPages = false,
            ),
        )
}
