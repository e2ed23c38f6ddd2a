/*
 * Exposes the task sort and filter criteria saved per network id through IDBHandler, as a live
 * flow plus save and reset calls. getFlow re-reads the criteria every time the TasksSortAndFilter
 * update trigger emits, and each database call runs on the injected I/O dispatcher. Because the
 * criteria and filters are data classes, equal reloads compare as equal and can be dropped before
 * they reach collectors.
 */
package com.vallelix.storage.repository.task

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.logOrReport
import com.vallelix.extensions.toInt
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class TaskSortAndFilterRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Every trigger emission re-queries the handler for this networkEid, and a null result is
     * passed through as-is. distinctUntilChanged uses data-class equality, so a reload that
     * matches the previous value is not emitted again. flowOn moves the mapping database read onto
     * ioDispatcher.
     */
    fun getFlow(networkEid: String): Flow<TaskSortAndFilterCriteria?> {
        return dbUpdateTrigger
            .getUpdateTriggerFlow(DBUpdateTriggerIndex.TasksSortAndFilter)
            .map { dbHandler.getTaskSortOptions(networkEid) }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    suspend fun save(
        networkEid: String,
        criteria: TaskSortAndFilterCriteria,
    ) {
        // The write runs on ioDispatcher; any exception from the handler reaches the caller
        // unchanged.
        withContext(ioDispatcher) {
            dbHandler.saveTaskSortOptions(networkEid, criteria)
        }
    }

    suspend fun reset() {
        return withContext(ioDispatcher) {
            try {
                // The handler call takes no network id, unlike save and getFlow.
                dbHandler.clearSortAndFilterOptions()
            } catch (e: Exception) {
                e.logOrReport(TAG)
                // Rethrowing after logging means the caller still sees the failure.
                throw e
            }
        }
    }

    data class TaskSortAndFilterCriteria(
        val sortBy: Sorting,
        val order: Order,
        val filters: Filters,
    ) {
        companion object {
            /**
             * A fresh instance is built on every call: due-date ascending, no list filters, both
             * flags off and status UNCOMPLETED.
             */
            fun defaultCriteria(): TaskSortAndFilterCriteria {
                return TaskSortAndFilterCriteria(
                    sortBy = Sorting.DUE_DATE,
                    order = Order.ASCENDING,
                    filters =
                        Filters(
                            showCompletedTask = false,
                            tagEidList = emptyList(),
                            dueDateFilterList = emptyList(),
                            assigneeFilterList = emptyList(),
                            statusFilter = StatusFilter.UNCOMPLETED,
                            showAssignedByMe = false,
                        ),
                )
            }
        }

        data class Filters(
            val showCompletedTask: Boolean,
            val tagEidList: List<String>,
            val dueDateFilterList: List<DueDateFilter>,
            val assigneeFilterList: List<AssigneeFilter>,
            val statusFilter: StatusFilter,
            val showAssignedByMe: Boolean,
        ) {
            /**
             * Adds the sizes of the three lists to toInt of both flags. UNCOMPLETED is the default
             * status, so it adds nothing, while COMPLETED or ALL adds toInt(true). For example,
             * two tags, no flags and status ALL give 2 plus toInt(true).
             */
            val filterCount: Int
                get() {
                    return tagEidList.size +
                        dueDateFilterList.size +
                        assigneeFilterList.size +
                        showCompletedTask.toInt() +
                        showAssignedByMe.toInt() +
                        (statusFilter != StatusFilter.UNCOMPLETED).toInt()
                }
        }

        // userEid, groupEid, departmentEid
        data class AssigneeFilter(
            val assigneeEid: String,
            val type: AssigneeFilterType,
        )

        enum class AssigneeFilterType {
            INDIVIDUAL,
            BUSINESS_UNIT,
            DEPARTMENT,
            LOCAL_DEPARTMENT,
            GROUP,
        }

        enum class DueDateFilter {
            DUE_IN_A_WEEK,
            OVERDUE,
        }

        // Is one selected only
        enum class StatusFilter {
            UNCOMPLETED, // Default
            COMPLETED,
            ALL,
        }

        enum class Sorting {
            DUE_DATE,
            CREATION_DATE,
            TASK_NAME,
        }

        /**
         * Each order carries the lowercase string held in query.
         */
        enum class Order(val query: String) {
            ASCENDING("asc"),
            DESCENDING("desc"),
        }
    }

    companion object {
        private const val TAG = "TaskSortAndFilterRepository"
    }
}
