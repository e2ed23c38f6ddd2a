/*
 * Caches custom pages in memory per parent id, using the same trigger-and-reread pattern as the
 * categories cache. Each save, per-id clear or full clear updates the map and then emits on a
 * replaying trigger, so collectors re-read their id.
 */
package com.vallelix.storage.repository.knowledgebase

import com.vallelix.module.data.model.api.response.CustomPageResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KnowledgeBasePagesRepository @Inject constructor() {
    private val pagesMap =
        ConcurrentHashMap<String, List<CustomPageResponse>>()
    private val updateTriggerFlow = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 64).also { it.tryEmit(Unit) }

    /**
     * The map is read when a collector processes the trigger, not when the trigger was emitted. An
     * unknown id yields an empty list.
     */
    fun getPagesByEidFlow(parentId: String): Flow<List<CustomPageResponse>> =
        updateTriggerFlow
            .asSharedFlow()
            .map { pagesMap[parentId] ?: emptyList() }
            .distinctUntilChanged()

    fun savePages(
        parentId: String,
        knowledgeBasePages: List<CustomPageResponse>
    ) {
        pagesMap.merge(parentId, knowledgeBasePages) { existingPages, newPages ->
            existingPages + newPages
        }
        updateTriggerFlow.tryEmit(Unit)
    }

    fun clearPages(parentId: String) {
        // Observers of this id then receive an empty list, unless their last list was already
        // empty.
        pagesMap.remove(parentId)
        updateTriggerFlow.tryEmit(Unit)
    }

    fun clear() {
        pagesMap.clear()
        updateTriggerFlow.tryEmit(Unit)
    }
}
