/*
 * Holds the two tab totals in a StateFlow and exposes a reload signal. setCount overwrites one
 * tab's total, and emitUpdateTrigger both signals the database readers and asks collectors to
 * reload the totals.
 */
package com.vallelix.storage.repository.task

import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * How many tasks each list holds at the server (the tabs' counts), and a trigger that asks for them to be loaded
 * again after a task changed.
 */
@Singleton
class TasksTabCountRepository @Inject constructor(private val dbUpdateTrigger: DBUpdateTrigger) {

    /**
     * Both totals start at 0 until setCount reports them.
     */
    data class TasksTotalCount(val myTasksTotalCount: Int = 0, val otherTasksTotalCount: Int = 0)

    private val counts = MutableStateFlow(TasksTotalCount())
    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never suspends or fails. A burst of
     * triggers collapses so that a slow collector still sees one, and with no collector the
     * trigger is lost.
     */
    private val updateTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val tasksTotalCount: StateFlow<TasksTotalCount> = counts

    /** Emits each time the counts are to be loaded again. */
    val updateTriggerFlow: Flow<Unit> = updateTrigger

    /**
     * Only the named tab's total changes; the other keeps its value.
     */
    fun setCount(collectionType: TasksCollectionType, total: Int) {
        counts.value = when (collectionType) {
            TasksCollectionType.MY_TASKS -> counts.value.copy(myTasksTotalCount = total)
            TasksCollectionType.OTHER_TASKS -> counts.value.copy(otherTasksTotalCount = total)
        }
    }

    /** A task changed: its lists are read again from the database and the counts loaded again. */
    fun emitUpdateTrigger() {
        // Both signals fire on every call: the global database signal first, then the count
        // reload.
        dbUpdateTrigger.notifyUpdate(DBUpdateTriggerIndex.Global)
        updateTrigger.tryEmit(Unit)
    }
}
