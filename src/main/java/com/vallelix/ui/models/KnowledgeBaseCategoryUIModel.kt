/*
 * Holds immutable display data for one knowledge base category; when omitted, the parent, subtitle
 * and badge default to null and the three counts default to zero.
 */
package com.vallelix.ui.models

data class KnowledgeBaseCategoryUIModel(
    val eid: String,
    val parentCategoryEID: String? = null,
    val title: String,
    val description: String?,
    val iconColor: String,
    val fontIcon: FontIconCode,
    val headerBackgroundUrl: String,
    val subtitle: String? = null,
    val numSubCategories: Int = 0,
    val numArticles: Int = 0,
    val numSubArticles: Int = 0,
    val recipientsBadge: RecipientsBadge? = null,
)
