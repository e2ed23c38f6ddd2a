/*
 * Lists every outcome a groups list can report: loading start and end, loaded items, paging state,
 * an error, and join, leave or membership-request completion.
 */
package com.vallelix.viewmodel.groups

/**
 * Sealed, so a when over the result type can be exhaustive without an else branch.
 */
internal sealed class GroupsListResult {

    data object LoadingStarted : GroupsListResult()

    data object LoadingFinished : GroupsListResult()

    data class ItemsLoaded(
        val items: List<Pair<*, *>>,
        val loadingInProgress: Set<String>,
        ) : GroupsListResult()

    data class HasMoreChanged(
        val hasMore: Boolean,
    ) : GroupsListResult()

    data class Error(val error: Throwable) : GroupsListResult()

    data object JoinedGroup : GroupsListResult()

    data object LeftGroup : GroupsListResult()

    data object RequestedMembershipGroup : GroupsListResult()
}
