/*
 * Registers the knowledge base home destination, wrapping the navigator callback so that opening
 * it also sends an analytics event.
 */
package com.vallelix.feature.knowledgebase.route

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder

import com.vallelix.extensions.composableNoTransition
import com.vallelix.extensions.sendEventWithLevel
import com.vallelix.feature.knowledgebase.home.KnowledgeBaseHomeScreen
import com.vallelix.usecase.kvi.AnalyticsWrapper

public fun NavGraphBuilder.homeGraph(
    showNavigator: () -> Unit,
    onArticleClick: (String) -> Unit,
    analyticsWrapper: AnalyticsWrapper
) {
    composableNoTransition<HomeRoute.Home> {
        // Keyed on both inputs, so one lambda is reused across recompositions until either input
        // changes.
        val onOpen = remember(showNavigator, analyticsWrapper) {
            {
                showNavigator()
                analyticsWrapper.sendEventWithLevel("[KB] Open navigation", "Home")
            }
        }

        KnowledgeBaseHomeScreen(
            onOpen,
            onArticleClick
        )
    }
}
