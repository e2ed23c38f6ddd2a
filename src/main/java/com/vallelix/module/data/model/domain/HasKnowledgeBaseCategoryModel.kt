/*
 * Marks a message that carries one non-null knowledge base category.
 */
package com.vallelix.module.data.model.domain

interface HasKnowledgeBaseCategoryModel : MessageModel {

    val category: KnowledgeBaseCategoryModel
}
