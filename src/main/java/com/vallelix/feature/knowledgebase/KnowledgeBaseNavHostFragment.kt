/*
 * Builds this host's navigation graph in code instead of from a resource. The graph has a single
 * fragment destination for KnowledgeBaseFragment, which is also its start.
 */
package com.vallelix.feature.knowledgebase

import android.os.Bundle
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import nl.vallelix.vallelix.R

/**
 * The knowledge base's place in the more menu's navigation (the graph `knowledgeBaseGraph`): [KnowledgeBaseFragment],
 * which moves between its own screens inside.
 */
class KnowledgeBaseNavHostFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The destination has to use the controller's own FragmentNavigator. That navigator is
        // available only after super.onCreate has set up the controller, which is why this comes
        // after that call.
        val screen = FragmentNavigator.Destination(navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)).apply {
            id = R.id.knowledgeBaseScreen
            setClassName(KnowledgeBaseFragment::class.java.name)
        }
        // This runs on every creation, and the start destination receives no arguments, because
        // null is passed.
        navController.setGraph(
            NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
                id = R.id.knowledgeBaseGraph
                addDestination(screen)
                setStartDestination(R.id.knowledgeBaseScreen)
            },
            null
        )
    }
}
