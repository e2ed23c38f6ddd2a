/*
 * Registers the destination for CategoryHomeContentRoute.CategoryContent and shows
 * CategoryContentScreen for the category eid that toRoute decodes from the back stack entry's
 * typed arguments.
 */
package com.vallelix.feature.knowledgebase.route

import androidx.navigation.NavGraphBuilder
import androidx.navigation.toRoute
import com.vallelix.extensions.composableHorizontalSlideIn
import com.vallelix.feature.knowledgebase.category.content.CategoryContentScreen

fun NavGraphBuilder.categoryContentGraph(
    showNavigator: () -> Unit,
    onArticleClick: (String) -> Unit,
) = composableHorizontalSlideIn<CategoryHomeContentRoute.CategoryContent> { backStackEntry ->
    val categoryContent: CategoryHomeContentRoute.CategoryContent = backStackEntry.toRoute()

    // The caller's onArticleClick is passed through unchanged as onPageClick.
    CategoryContentScreen(
        categoryEid = categoryContent.eid,
        showNavigator = showNavigator,
        onPageClick = onArticleClick,
    )
}
