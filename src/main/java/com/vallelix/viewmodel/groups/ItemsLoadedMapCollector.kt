/*
 * Adapts a downstream result collector so that each incoming pair of items and in-progress keys is
 * re-emitted as an ItemsLoaded result.
 */
package com.vallelix.viewmodel.groups

import kotlinx.coroutines.flow.FlowCollector

private class ItemsLoadedMapCollector<T>(private val collector: FlowCollector<GroupsListResult>) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The cast is unchecked: a value that is not a Pair fails here, and element types are not
        // checked.
        val (items, loadingInProgress) = value as Pair<List<Pair<*, *>>, Set<String>>
        collector.emit(GroupsListResult.ItemsLoaded(items, loadingInProgress))
    }
}
