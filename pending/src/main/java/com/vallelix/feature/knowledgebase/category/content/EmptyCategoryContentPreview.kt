/*
 * Previews the empty-category content inside the knowledge base scaffold, with a top bar and no-op
 * back and title handlers.
 */
package com.vallelix.feature.knowledgebase.category.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun EmptyCategoryContentPreview() {
    KnowledgeBaseScaffold(
        hasTopBar = true,
        onBackPress = {},
        topAppBarTitle = {}
    ) {
        EmptyCategoryContent()
    }
}
