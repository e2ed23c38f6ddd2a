/*
 * Caches loaded assignee lists in memory, keyed by task eid and completion filter, and streams the
 * list stored under each key.
 */
package com.vallelix.storage.repository.task

import com.vallelix.module.data.model.api.response.UserResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The assignees of tasks as last loaded: by task, and by whether they completed it (null: all of them). */
@Singleton
class TaskAssigneesRepository @Inject constructor() {
    /**
     * The key pairs the task eid with the filter, so true, false and null are three separate
     * entries for one task.
     */
    private val assignees = MutableStateFlow<Map<Pair<String, Boolean?>, List<UserResponse>>>(emptyMap())

    /**
     * Suspends until a list for this exact key is saved; each later save emits the new list.
     */
    fun getAssigneesFlow(taskEid: String, completed: Boolean?): Flow<List<UserResponse>> =
        assignees.map { it[taskEid to completed] }.filterNotNull()

    /**
     * Replaces any list already stored under the same key.
     */
    fun save(taskEid: String, completed: Boolean?, users: List<UserResponse>) =
        assignees.update { it + ((taskEid to completed) to users) }
}
