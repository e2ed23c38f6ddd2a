/*
 * Defines the serializable typed route that carries a category eid.
 */
package com.vallelix.feature.knowledgebase.route

import kotlinx.serialization.Serializable

sealed class CategoryHomeContentRoute {

    @Serializable
    data class CategoryContent(val eid: String) : CategoryHomeContentRoute()
}
