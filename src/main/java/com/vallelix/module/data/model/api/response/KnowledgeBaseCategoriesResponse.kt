/*
 * Gson model for a knowledge base category listing. The `_embedded` wrapper holds a list of
 * categories, and each category carries its parent link, display fields, counts and its own
 * `_embedded` block that reuses MessageResponse.Embedded.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class KnowledgeBaseCategoriesResponse(
    @SerializedName("_embedded") val embedded: Embedded?
) {
    data class Embedded(
        @SerializedName("knowledge_base_categories") val knowledgeBaseCategories: List<KnowledgeBaseCategory>
    ) {
        /**
         * The JSON keys EID, iconType and coverImageUrl map to differently named properties; the
         * other fields use their own names as keys.
         */
        data class KnowledgeBaseCategory(
            @SerializedName("EID") val eid: String,
            @SerializedName("parentKnowledgeBaseCategoryEID") val parentCategoryEID: String?,
            val title: String,
            val description: String?,
            val iconColor: String,
            @SerializedName("iconType") val iconName: String,
            @SerializedName("coverImageUrl") val headerBackgroundUrl: String,
            val numAudiences: Int,
            val numArticles: Int,
            val numSubcategories: Int,
            val numSubArticles: Int,
            @SerializedName("_embedded") val embedded: MessageResponse.Embedded?
        )
    }
}
