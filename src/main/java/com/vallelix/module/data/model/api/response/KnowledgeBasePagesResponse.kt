/*
 * Gson model for knowledge base pages: the `_embedded` object's knowledge_base_page array becomes
 * a list of CustomPageResponse.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class KnowledgeBasePagesResponse(
    @SerializedName("_embedded") val embedded: Embedded?
) {
    data class Embedded(
        @SerializedName("knowledge_base_page") val knowledgeBasePage: List<CustomPageResponse>
    )
}
