/*
 * Keeps search results in memory in one StateFlow map keyed by item type. Writers replace or
 * append a type's entry, and readers derive a type's list or a single item from that same map, so
 * every reader sees each write.
 */
package com.vallelix.storage.repository.search

import com.vallelix.module.data.model.domain.SearchItemModel
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** What the last search found, by type: the first page replaces a type's results, each further page adds to them. */
@Singleton
class GlobalSearchAllResultsRepository @Inject constructor() {
    /**
     * Shared by all callers of this singleton. update swaps the whole map in one step, so writers
     * to different types don't overwrite each other.
     */
    private val results = MutableStateFlow<Map<SearchItemType, SearchModel>>(emptyMap())

    fun saveSearchResults(type: SearchItemType, searchModel: SearchModel) {
        results.update { it + (type to searchModel) }
    }

    fun addSearchResults(type: SearchItemType, searchModel: SearchModel) {
        results.update { stored ->
            val old = stored[type]
            // Keeps the new page's other fields but joins the result lists: stored [a, b] plus
            // page [c] gives [a, b, c]. With no earlier entry, the page's results stand alone, and
            // duplicates are kept.
            stored + (type to searchModel.copy(results = old?.results.orEmpty() + searchModel.results))
        }
    }

    /** Every type's results; a type not searched yet is missing. */
    fun getSearchModelsFlow(): Flow<Map<SearchItemType, SearchModel>> = results

    /**
     * A type that has not been searched yet yields an empty list rather than nothing.
     */
    fun getSearchResultsFlow(type: SearchItemType): Flow<List<SearchItemModel>> = results.map { it[type]?.results.orEmpty() }

    /** The result [eid] of [type], null while none is stored. */
    fun getSearchItemFlow(type: SearchItemType, eid: String): Flow<SearchItemModel?> =
        getSearchResultsFlow(type).map { items -> items.firstOrNull { it.eid == eid } }
}
