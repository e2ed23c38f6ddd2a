/*
 * Defines a serializable navigation destination carrying a page identifier string.
 */
package com.vallelix.feature.knowledgebase.route

import kotlinx.serialization.Serializable

internal sealed class CustomPageRoute {
    @Serializable
    internal data class CustomPage(val pageEid: String) : CustomPageRoute()
}
