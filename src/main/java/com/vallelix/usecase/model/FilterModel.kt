/*
 * Models a search filter option with its hit count, either for one item type or for all items.
 */
package com.vallelix.usecase.model

sealed class FilterModel {
    abstract val numberOfHits: Int

    data class SearchFilterModel(val type: SearchItemType, override val numberOfHits: Int) : FilterModel()
    data class AllFilterModel(override val numberOfHits: Int) : FilterModel()
}
