/*
 * Registers the search destination through composableNoTransition and passes the article click
 * callback straight to the search screen.
 */
package com.vallelix.feature.knowledgebase.route

import androidx.navigation.NavGraphBuilder

import com.vallelix.extensions.composableNoTransition
import com.vallelix.feature.knowledgebase.search.KnowledgeBaseSearchScreen

public fun NavGraphBuilder.searchGraph(onArticleClick: (String) -> Unit) {
    composableNoTransition<SearchRoute.Search> {
        KnowledgeBaseSearchScreen(onArticleClick)
    }
}
