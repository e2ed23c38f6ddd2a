/*
 * Reads the network's applied criteria once into a draft, then applies each user edit to that
 * draft through one copy-based helper. On save it writes the draft to the repository and then
 * signals saved so the screen can close. Edits made before the first read are dropped, and a save
 * before it does nothing.
 */
package com.vallelix.feature.tasks.sorting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The task lists' sort and filter options as the user changes them: a draft of the network's applied options, which
 * become the applied ones (and the lists are loaded again) when saved.
 */
@HiltViewModel
class TaskSortAndFilterViewModel @Inject constructor(
    observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    private val networkEid = sharedStorageUtils.networkEid.orEmpty()
    /**
     * Null marks the not-yet-read draft, which edit and save both check for.
     */
    private val mutableDraft = MutableStateFlow<TaskSortAndFilterCriteria?>(null)

    /** Null until the applied options are read. */
    val draft: StateFlow<TaskSortAndFilterCriteria?> = mutableDraft

    /** Tells once the draft is saved. */
    val saved = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // first() takes a single snapshot, so later changes to the applied options made elsewhere
        // don't overwrite the user's draft.
        viewModelScope.launch { mutableDraft.value = observeTaskSortAndFilterUseCase(networkEid).first() }
    }

    fun sortChanged(sortBy: TaskSortAndFilterCriteria.Sorting, order: TaskSortAndFilterCriteria.Order) =
        edit { copy(sortBy = sortBy, order = order) }

    fun statusFilterChanged(statusFilter: TaskSortAndFilterCriteria.StatusFilter) =
        edit { copy(filters = filters.copy(statusFilter = statusFilter)) }

    fun dueDateFiltersChanged(dueDateFilters: List<TaskSortAndFilterCriteria.DueDateFilter>) =
        edit { copy(filters = filters.copy(dueDateFilterList = dueDateFilters)) }

    fun tagsChanged(tagEids: List<String>) = edit { copy(filters = filters.copy(tagEidList = tagEids)) }

    /** The filters go back to none; the sorting stays. */
    fun clearFilters() = edit { copy(filters = TaskSortAndFilterCriteria.defaultCriteria().filters) }

    fun save() {
        // Until the applied options are read there is nothing to save, so the call is ignored.
        val criteria = mutableDraft.value ?: return
        viewModelScope.launch {
            // saved is emitted only after the repository save returns; if the save throws, the
            // signal is never sent and the screen stays open.
            taskSortAndFilterRepository.save(networkEid, criteria)
            saved.emit(Unit)
        }
    }

    /**
     * update reapplies the change if the draft moved in between; on a null draft the change is
     * skipped and null stays. For example, tagsChanged(listOf("a")) before the first read leaves
     * the draft null.
     */
    private fun edit(change: TaskSortAndFilterCriteria.() -> TaskSortAndFilterCriteria) = mutableDraft.update { it?.change() }
}
