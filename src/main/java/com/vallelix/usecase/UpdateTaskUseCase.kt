/*
 * Reads the edit draft and its uploads from the compose repository and turns them into an update
 * request for the active network. The task the server returns is written to the database and
 * handed back.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/** Saves the edit of task [taskEid] drafted under its eid at the server, and stores the task as it then is. */
class UpdateTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val dbHandler: IDBHandler,
    @Suppress("unused") private val getLocalAssociatedTasksUseCase: GetLocalAssociatedTasksUseCase,
    @Suppress("unused") private val logger: Logger,
    private val sharedStorageUtils: SharedStorageUtils,
    private val composeTaskRepository: ComposeTaskRepository,
    @Suppress("unused") private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    suspend fun execute(taskEid: String): MessageResponse {
        // Throws IllegalStateException when no network is stored, and nothing is sent.
        val networkEid = checkNotNull(sharedStorageUtils.networkEid)
        // Only the first value of the uploads flow is taken, so the uploads are used as they stand
        // now, without waiting for later changes.
        val uploads = composeTaskRepository.getUploadsFlow(taskEid).first()
        // toRequest combines the draft and the uploads; the server answers with the task as it is
        // after the edit.
        val task = taskService.updateTask(networkEid, taskEid, composeTaskRepository.getDraft(taskEid).toRequest(uploads))
        // The task is stored before it is returned, so a failing write throws and the caller gets
        // no task.
        dbHandler.addMessage(task)
        return task
    }
}
