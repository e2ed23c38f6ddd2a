/*
 * Defines two argument-free serializable destinations: one for categories and one for
 * subcategories.
 */
package com.vallelix.feature.knowledgebase.route

import kotlinx.serialization.Serializable

@Serializable
internal sealed class NavigationRoute {
    @Serializable
    internal data object Category : NavigationRoute()

    @Serializable
    internal data object SubCategory : NavigationRoute()
}
