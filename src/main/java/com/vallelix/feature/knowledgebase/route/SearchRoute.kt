/*
 * Defines the single argument-free destination for the knowledge base search screen.
 */
package com.vallelix.feature.knowledgebase.route

import kotlinx.serialization.Serializable

internal sealed class SearchRoute {
    @Serializable
    internal data object Search : SearchRoute()
}
