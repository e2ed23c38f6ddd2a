/*
 * Builds a task request from a stored draft and its finished uploads, posts it, and saves the
 * created task locally. For a duplicate, the attachments come from the draft but are copied at the
 * server first, one call each. The tasks tab count is triggered only after the task has been
 * saved.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.api.request.TaskRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.task.ComposeTaskModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.usecase.uploader.CloneAttachmentUseCase
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.util.SharedStorageUtils
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Creates the task drafted under [taskEid] (a new one, or the duplicate of that task, whose attachments are copied at
 * the server first) and stores it in the list it belongs to: my tasks when it is for me, else others' tasks.
 */
class ComposeTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    @Suppress("unused") private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    private val saveTaskUseCase: SaveTaskUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
    private val composeTaskRepository: ComposeTaskRepository,
    private val cloneAttachmentUseCase: CloneAttachmentUseCase,
) {
    suspend fun execute(taskEid: String, isDuplicate: Boolean, activeUserEid: String): MessageResponse {
        // Throws IllegalStateException when no network is active, before any request is built or
        // sent.
        val networkEid = checkNotNull(sharedStorageUtils.networkEid)
        val draft = composeTaskRepository.getDraft(taskEid)
        // first() takes the uploads as they stand now. Uploads still running are left out by
        // toRequest.
        val uploads = composeTaskRepository.getUploadsFlow(taskEid).first()
        val request = draft.toRequest(uploads).let { request ->
            if (!isDuplicate) return@let request
            val copies = draft.attachments.map { cloneAttachmentUseCase.execute(networkEid, it.eid) }
            // toRequest lists the draft's attachments first and the finished uploads after them,
            // so this replaces just the leading part. With attachments a, b and upload u, [a, b,
            // u] becomes [a', b', u].
            request.copy(attachments = copies + request.attachments.drop(draft.attachments.size))
        }
        val task = taskService.createTask(networkEid, request)
        // A task with no embedded recipients counts as someone else's and goes to OTHER_TASKS.
        val isMine = task.embedded?.recipients.orEmpty().any { it.eid == activeUserEid }
        saveTaskUseCase.execute(networkEid, task, if (isMine) TasksCollectionType.MY_TASKS else TasksCollectionType.OTHER_TASKS)
        // Runs after the save, so the tab counts are recounted with the new task already stored.
        tasksTabCountRepository.emitUpdateTrigger()
        return task
    }
}

/** The draft as the server takes it, with its finished [uploads] among its attachments. */
fun ComposeTaskModel.toRequest(uploads: List<UploadModel>) = TaskRequest(
    title = title,
    body = body,
    markdownBody = markdownBody.takeIf { isMarkdown },
    dueDate = dueDate?.atZone(ZoneId.systemDefault())?.toInstant()?.toString(),
    recipients = recipients.map { it.eid },
    taskType = taskType.taskType.type,
    tags = tags.map { it.eid },
    attachments = attachments.map { it.eid } + uploads.mapNotNull { (it.state as? UploadModel.State.Finished)?.uploadEid },
)
