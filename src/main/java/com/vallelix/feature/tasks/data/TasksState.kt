/*
 * Holds the whole tasks screen as one immutable value: a state per list, filter and total counts,
 * the selected collection, and events wrapped in OneShot next to the plain fields.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** Both task lists, each with its own loading and paging, and the events of the tasks screen. */
data class TasksState(
    val myTasksState: TasksCollectionState,
    val otherTasksState: TasksCollectionState,
    val error: OneShot<Throwable>,
    val filterOptionsChanged: OneShot<Unit>,
    val filterCount: Int,
    val myTasksTotalCount: Int,
    val otherTasksTotalCount: Int,
    val taskUpdated: OneShot<String>,
    val taskDeleted: OneShot<TaskDeleted>,
    val taskCollectionType: TasksCollectionType,
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Each list keeps its own rows, loading flags, empty flag and end of paging, so the two lists
     * can be at different stages.
     */
    data class TasksCollectionState(
        val items: List<TaskUiModel>,
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val firstPageLoaded: OneShot<Unit>,
        val isEmpty: Boolean,
        val endReached: Boolean,
    )

    data class TaskDeleted(val taskEid: String, val taskTitle: String)

    /**
     * Any type other than MY_TASKS yields the others' list.
     */
    fun collectionState(type: TasksCollectionType) =
        if (type == TasksCollectionType.MY_TASKS) myTasksState else otherTasksState
}
