/*
 * Holds three fixed composable lambdas, each built once and then shared. Two are item bodies for a
 * lazy list: an empty search view and a loading row. The third draws one article list item filled
 * with fixed sample values.
 */
package com.vallelix.feature.knowledgebase.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.vallelix.feature.knowledgebase.components.loading.SearchItemLoading

internal object ComposableSingletonsKnowledgeBaseSearchScreenKt {
    val lambda_1: @Composable LazyItemScope.() -> Unit = { EmptySearch() }

    val lambda_2: @Composable LazyItemScope.() -> Unit = { SearchItemLoading() }

    val lambda_3: @Composable () -> Unit = {
        ArticleListItem(
            id = "123",
            title = "Title",
            subcategoryTitle = "Subcategory",
            categoryTitle = "Category",
            isUnread = false,
            clicked = {},
        )
    }
}
