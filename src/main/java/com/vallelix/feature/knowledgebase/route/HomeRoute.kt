/*
 * Defines the single argument-free destination for the knowledge base home screen.
 */
package com.vallelix.feature.knowledgebase.route

import kotlinx.serialization.Serializable

internal sealed class HomeRoute {
    @Serializable
    internal data object Home : HomeRoute()
}
