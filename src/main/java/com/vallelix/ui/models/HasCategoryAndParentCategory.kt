/*
 * Adds an optional parent category to a message that may have a category.
 */
package com.vallelix.ui.models

interface HasCategoryAndParentCategory : HasKnowledgeBaseCategory {
    val parentCategory: KnowledgeBaseCategoryUIModel?
}
