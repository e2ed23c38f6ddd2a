/*
 * Builds one fixed category UI model with placeholder strings, a red icon color, no parent
 * category, two subcategories, no articles and no recipients badge, in the same argument order the
 * mappers use.
 */
package com.vallelix.feature.knowledgebase

import com.vallelix.ui.models.FontIconCode
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.util.FontAwesome

object KnowledgeBaseUiMocks {

    fun createKnowledgeBaseCategoryUiModel(): KnowledgeBaseCategoryUIModel {
        return KnowledgeBaseCategoryUIModel(
            "1",
            null,
            "Category name",
            "Category description",
            "#FF0000",
            FontIconCode("unicode", FontAwesome.Companion.IconFontRes.Vallelix),
            "headerBackgroundUrl",
            "subtitle",
            2,
            0,
            0,
            null
        )
    }
}
