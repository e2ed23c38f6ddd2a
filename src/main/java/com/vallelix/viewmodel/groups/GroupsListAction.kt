/*
 * Actions that a groups list sends to GroupsListInteractor, and the GroupsListQuery whose types
 * and parent become the request's filters.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.viewmodel.rx.Action

sealed class GroupsListAction : Action {
    /** Lists the groups of [query] again from the first page. */
    data class LoadData(val networkEid: String, val query: GroupsListQuery) : GroupsListAction()

    /** Loads the next page of the groups listed. */
    data class LoadMore(val networkEid: String, val query: GroupsListQuery) : GroupsListAction()

    /**
     * Runs alongside loads; the group stays marked in progress until both the call and the refetch
     * have ended.
     */
    data class JoinGroup(val networkEid: String, val groupEid: String) : GroupsListAction()

    /**
     * Handled like JoinGroup, but through the leave endpoint.
     */
    data class LeaveGroup(val networkEid: String, val groupEid: String) : GroupsListAction()
}

/**
 * Which groups a list shows: those of [groupTypes] (server groupType strings), below [parentEid] when given; in a
 * unit's local departments ([isLocalDepartments]), [isAdmin] tells whether the user administers the unit.
 */
data class GroupsListQuery(
    val groupTypes: List<String>,
    val parentEid: String? = null,
    val isLocalDepartments: Boolean = false,
    val isAdmin: Boolean = false,
) : java.io.Serializable
