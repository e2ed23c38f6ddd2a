/*
 * Defines every sort-and-filter action as a sealed hierarchy, so a `when` over
 * TaskSortAndFilterAction can be exhaustive without an else branch. All variants except
 * LoadIsTagsEnabled, ShowOrHideCompletedTasks, ShowAssignedByMe and ClearDraftFilters carry a
 * TasksCollectionType paired with a networkEid. The New and SortOptionsChanged variants add
 * isApplyImmediately. Most Open variants add useDraftCriteria. The draft variants name separate
 * load, subscribe, save and clear steps.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.feature.tasks.data.TaskRepository.TasksCollectionType
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilterCustom
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilterNew
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.StatusFilter
import com.vallelix.module.data.model.domain.GroupType

sealed class TaskSortAndFilterAction {

    data class NewStatusFilterSelection(
        val collectionType: TasksCollectionType,
        val statusFilter: StatusFilter,
        val isApplyImmediately: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * userEid, groupEid and groupType are all nullable, and the constructor enforces no
     * combination of them. A handler must therefore accept any mix, including all three null.
     */
    data class NewAssigneeSelection(
        val collectionType: TasksCollectionType,
        val userEid: String?,
        val groupEid: String?,
        val groupType: GroupType?,
        val isApplyImmediately: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * usersEids may be empty; nothing here rejects an empty list or duplicate ids.
     */
    data class NewAuthorsFilterSelection(
        val collectionType: TasksCollectionType,
        val usersEids: List<String>,
        val isApplyImmediately: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * tagEidList, like usersEids, may be empty or hold duplicates.
     */
    data class NewTagSelection(
        val collectionType: TasksCollectionType,
        val tagEidList: List<String>,
        val isApplyImmediately: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * The three due-date fields are independently nullable, so one action can carry the list form,
     * the single DueDateFilterNew, the custom form, several of them, or none.
     */
    data class NewDueDateFilterSelection(
        val collectionType: TasksCollectionType,
        val dueDateFilters: List<DueDateFilter>?,
        val dueDateFilter: DueDateFilterNew?,
        val dueDateCustomFilter: DueDateFilterCustom?,
        val isApplyImmediately: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * Unlike the filter selections, both sortBy and sortOrder are non-null, so this action always
     * carries a complete sort choice.
     */
    data class SortOptionsChanged(
        val collectionType: TasksCollectionType,
        val sortBy: Sorting,
        val sortOrder: Order,
        val isApplyImmediately: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    data class OpenTagSelection(
        val collectionType: TasksCollectionType,
        val useDraftCriteria: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    data class OpenDueDateFilterSelection(
        val collectionType: TasksCollectionType,
        val useDraftCriteria: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    data class OpenAuthorFilterScreen(
        val collectionType: TasksCollectionType,
        val useDraftCriteria: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * This is the only Open variant without useDraftCriteria.
     */
    data class OpenSortAndOrderSelection(
        val collectionType: TasksCollectionType,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    data class OpenTaskStatusFilterScreen(
        val collectionType: TasksCollectionType,
        val useDraftCriteria: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * As a data object it has a single instance with structural toString and equality, so it can
     * be matched with `is` or `==`.
     */
    data object LoadIsTagsEnabled : TaskSortAndFilterAction()

    data class ShowOrHideCompletedTasks(val showCompletedTasks: Boolean) : TaskSortAndFilterAction()

    data class ShowAssignedByMe(val showAssignedByMe: Boolean) : TaskSortAndFilterAction()

    data object ClearDraftFilters : TaskSortAndFilterAction()

    data class LoadDraftOptions(
        val collectionType: TasksCollectionType,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    /**
     * isTrackDraftOnly is the only flag on this variant.
     */
    data class SubscribeToOptions(
        val collectionType: TasksCollectionType,
        val isTrackDraftOnly: Boolean,
        val networkEid: String
    ) : TaskSortAndFilterAction()

    data class SaveDraftOptions(
        val collectionType: TasksCollectionType,
        val networkEid: String
    ) : TaskSortAndFilterAction()
}
