/*
 * Adds a parent category to a message that already has a category.
 */
package com.vallelix.module.data.model.domain

interface HasKnowledgeBaseCategoryAndParentCategoryModel : HasKnowledgeBaseCategoryModel {

    val parentCategory: KnowledgeBaseCategoryModel
}
