/*
 * Turns the task criteria's due-date filters into a from/to range of local date-times, measured
 * from a clock.
 */
package com.vallelix.usecase.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import java.time.Clock
import java.time.LocalDateTime
import javax.inject.Inject

/**
 * The due-date bounds of the due-date filters: overdue tasks are due before now, tasks due in a week between now
 * and a week from now; both together, anything due before a week from now. No filter, no bounds.
 */
class CalculateTasksDueDateFilterUseCase @Inject constructor() {

    /**
     * A null bound leaves that side open.
     */
    data class DueDateRange(val from: LocalDateTime?, val to: LocalDateTime?)

    /**
     * The clock parameter lets tests fix the current time; by default it is the system clock in
     * the default zone.
     */
    fun execute(criteria: TaskSortAndFilterCriteria, clock: Clock = Clock.systemDefaultZone()): DueDateRange {
        val filters = criteria.filters.dueDateFilterList
        val now = LocalDateTime.now(clock)
        return when {
            // This case is checked first because both filters together would also match the single
            // cases below. At 10:00 on a Monday, for example, it gives (null, 10:00 the next
            // Monday).
            DueDateFilter.DUE_IN_A_WEEK in filters && DueDateFilter.OVERDUE in filters -> DueDateRange(null, now.plusWeeks(1))
            DueDateFilter.DUE_IN_A_WEEK in filters -> DueDateRange(now, now.plusWeeks(1))
            // Overdue alone gives (null, now): anything due before this moment.
            DueDateFilter.OVERDUE in filters -> DueDateRange(null, now)
            else -> DueDateRange(null, null)
        }
    }
}
