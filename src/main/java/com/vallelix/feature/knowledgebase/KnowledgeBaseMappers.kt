/*
 * Turns knowledge base domain models into UI models for category and page tiles. Category mapping
 * resolves the icon name to a font icon code, builds a subtitle from the subcategory and article
 * counts, and gets a recipients badge from the shared mappers. Page tile mapping strips HTML from
 * the body and reuses category mapping for the page's category and parent category.
 */
package com.vallelix.feature.knowledgebase

import javax.inject.Inject
import android.content.Context
import com.vallelix.module.data.model.domain.KnowledgeBaseCategoryModel
import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.ui.models.CustomPageTileUiModel
import com.vallelix.ui.models.KnowledgeBaseCategoryUIModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.util.FontAwesome
import com.vallelix.util.helper.stripBodyHtml
import nl.vallelix.vallelix.R

class KnowledgeBaseMappers @Inject constructor(
    private val context: Context,
    private val fontAwesome: FontAwesome,
    private val commonMappers: CommonMappers
) {

    /**
     * Passes the raw counts along with the formatted subtitle built from them.
     */
    fun mapToCategoryUiModel(model: KnowledgeBaseCategoryModel): KnowledgeBaseCategoryUIModel {
        return KnowledgeBaseCategoryUIModel(
            model.eid,
            model.parentCategoryEID,
            model.title,
            model.description,
            model.iconColor,
            fontAwesome.getKnowledgeBaseFontIconCode(model.iconName),
            model.headerBackgroundUrl,
            formatSubcategoriesAndArticlesSubtitle(
                model.numSubCategories,
                model.numArticles,
                model.numSubArticles,
                context
            ),
            model.numSubCategories,
            model.numArticles,
            model.numSubArticles,
            commonMappers.recipientsBadge(model)
        )
    }

    fun formatSubcategoriesAndArticlesSubtitle(
        numSubCategories: Int,
        numArticles: Int,
        numSubArticles: Int,
        context: Context
    ): String? {
        // A zero or negative count drops its part entirely.
        val subcategories = numSubCategories.takeIf { it > 0 }?.let {
            context.resources.getQuantityString(R.plurals.SUBCATEGORY_COUNT, it, it)
        }
        // Articles of this category and of its subcategories are counted together
        val articles = (numArticles + numSubArticles).takeIf { it > 0 }?.let {
            context.resources.getQuantityString(R.plurals.ARTICLE_COUNT, it, it)
        }
        // Example: 2 subcategories, 3 articles and 1 subarticle give the two plural strings joined
        // by " | ". With all counts at zero the result is null rather than an empty string.
        return listOfNotNull(subcategories, articles)
            .takeIf { it.isNotEmpty() }
            ?.joinToString(" | ")
    }

    fun mapToPageTileUiModel(model: PageModel): CustomPageTileUiModel {
        val strippedBody = model.stripBodyHtml()
        val eid = model.eid
        val type = model.type
        val permissions = model.permissions
        val title = model.title
        val coverImageUrl = model.coverImageUrl
        val category = model.category?.let { mapToCategoryUiModel(it) }
        val parentCategory = model.parentCategory?.let { mapToCategoryUiModel(it) }
        // Passes an empty list in the fifth position. Category fields stay null when the page has
        // none.
        return CustomPageTileUiModel(
            eid,
            strippedBody,
            title,
            coverImageUrl,
            emptyList(),
            type,
            permissions,
            category,
            parentCategory
        )
    }
}
