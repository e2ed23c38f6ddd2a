package com.vallelix.ui.models

/**
 * Implemented by messages that belong to one knowledge base category.
 */
interface HasKnowledgeBaseCategory : Message {
    val category: KnowledgeBaseCategoryUIModel
}
