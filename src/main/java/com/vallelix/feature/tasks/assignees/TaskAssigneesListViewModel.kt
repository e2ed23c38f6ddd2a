/*
 * Splits reading from fetching. assignees returns the use case's observed flow, while load runs
 * the use case's fetch in the view model scope and sends any exception to errors.
 */
package com.vallelix.feature.tasks.assignees

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.usecase.LoadTaskAssigneesUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** A list of a task's assignees (who completed it, who didn't, or all): kept as loaded, with the load's failures. */
@HiltViewModel
class TaskAssigneesListViewModel @Inject constructor(
    private val loadTaskAssigneesUseCase: LoadTaskAssigneesUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    /**
     * Keeps no replay, so an error emitted while nothing collects is dropped. One error can wait
     * in the buffer for a slow collector.
     */
    val errors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)

    fun assignees(taskEid: String, completed: Boolean?): Flow<List<UserResponse>> = loadTaskAssigneesUseCase.observe(taskEid, completed)

    fun load(taskEid: String, completed: Boolean?) {
        // With no network eid stored, the load is skipped without emitting an error.
        val networkEid = sharedStorageUtils.networkEid ?: return
        viewModelScope.launch {
            try {
                loadTaskAssigneesUseCase.execute(networkEid, taskEid, completed)
            } catch (e: Exception) {
                errors.emit(e)
            }
        }
    }
}
