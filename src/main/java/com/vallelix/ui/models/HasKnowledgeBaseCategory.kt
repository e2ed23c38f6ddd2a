package com.vallelix.ui.models

/**
 * Implemented by messages that may belong to a knowledge base category.
 */
interface HasKnowledgeBaseCategory : Message {
    val category: KnowledgeBaseCategoryUIModel?
}
