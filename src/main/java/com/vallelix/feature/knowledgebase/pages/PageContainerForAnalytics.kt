/*
 * Page container kinds, each with a readable label; @Keep stops shrinkers removing or renaming
 * them.
 */
package com.vallelix.feature.knowledgebase.pages

import androidx.annotation.Keep

@Keep
enum class PageContainerForAnalytics(val type: String) {
    HOME_PAGE("Home page"),
    CATEGORY_PAGE("Category page"),
    SUBCATEGORY_PAGE("Subcategory page"),
    NAVIGATION_PANEL("Navigation Panel")
}
