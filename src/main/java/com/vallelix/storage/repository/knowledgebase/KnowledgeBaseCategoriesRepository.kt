/*
 * Caches knowledge-base categories in memory per parent id and exposes each id as a flow that
 * re-reads the cache whenever any write fires a shared trigger. Every writer changes the map first
 * and then emits, so collectors handling that emission see the new state. distinctUntilChanged
 * drops emissions whose list for the observed id is equal to the previous one.
 */
package com.vallelix.storage.repository.knowledgebase

import com.vallelix.module.data.model.api.response.KnowledgeBaseCategoriesResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KnowledgeBaseCategoriesRepository @Inject constructor() {
    private val categoriesMap =
        ConcurrentHashMap<String, List<KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory>>()
    /**
     * The initial emit plus replay of one gives each new collector an immediate read of the
     * current list. The extra buffer holds up to 64 pending signals beyond the replayed one for
     * slow collectors.
     */
    private val updateTriggerFlow = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 64).also { it.tryEmit(Unit) }

    fun getCategoriesByEidFlow(parentId: String): Flow<List<KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory>> =
        updateTriggerFlow
            .asSharedFlow()
            .map { categoriesMap[parentId] ?: emptyList() }
            .distinctUntilChanged()

    fun saveCategories(
        parentId: String,
        knowledgeBaseCategories: List<KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory>
    ) {
        // Appends rather than replaces: saving [a] and then [b] for the same id leaves [a, b], and
        // repeated items are kept twice.
        categoriesMap.merge(parentId, knowledgeBaseCategories) { existingCategories, newCategories ->
            existingCategories + newCategories
        }
        updateTriggerFlow.tryEmit(Unit)
    }

    fun clearCategories(parentId: String) {
        categoriesMap.remove(parentId)
        updateTriggerFlow.tryEmit(Unit)
    }

    fun clear() {
        categoriesMap.clear()
        updateTriggerFlow.tryEmit(Unit)
    }
}
