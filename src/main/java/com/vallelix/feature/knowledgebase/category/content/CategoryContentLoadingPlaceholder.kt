/*
 * Shows the category screen's loading skeleton by emitting the navigator loading view, then the
 * knowledge base header loading view.
 */
package com.vallelix.feature.knowledgebase.category.content

import androidx.compose.runtime.Composable

import com.vallelix.feature.knowledgebase.components.loading.KnowledgeBaseHeaderLoading
import com.vallelix.feature.knowledgebase.components.loading.NavigatorViewLoading

@Composable
internal fun CategoryContentLoadingPlaceholder() {
    NavigatorViewLoading()
    KnowledgeBaseHeaderLoading()
}
