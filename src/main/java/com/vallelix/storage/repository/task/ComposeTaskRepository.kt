/*
 * Keeps in-memory drafts of tasks being composed, keyed by task eid in one StateFlow map, and
 * passes tag reads and upload flows through to the database and the upload repository. newDraft
 * must add a draft before getDraft returns or updateDraft changes anything; both suspend until the
 * key appears. After clearDraft removes a draft, its flow stays silent rather than completing.
 */
package com.vallelix.storage.repository.task

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import com.vallelix.usecase.uploader.UploadRepository
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The tasks being composed (drafts, by the task's eid: a new task's temporary one, or the edited or duplicated
 * task's), the network's tags to pick from and the drafts' uploads.
 */
@Singleton
class ComposeTaskRepository @Inject constructor(
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val uploadRepository: UploadRepository,
    private val dbHandler: IDBHandler,
) {
    /**
     * Shared by every screen that uses this singleton. Each write replaces the whole map through
     * update.
     */
    private val drafts = MutableStateFlow(emptyMap<String, ComposeTaskModel>())

    /**
     * Reads the database on the IO dispatcher and turns a null result into an empty list.
     */
    suspend fun getTags(networkEid: String): List<TagResponse> = withContext(dispatcher) { dbHandler.getTags(networkEid).orEmpty() }

    fun getUploadsFlow(taskEid: String) = uploadRepository.getUploadByMessageIdFlow(taskEid)

    /** Drops the uploads of a task that is gone or saved. */
    fun clearUploads(taskEid: String) = uploadRepository.clearUploads(taskEid)

    /**
     * A second draft with the same eid replaces the first one.
     */
    fun newDraft(draft: ComposeTaskModel) = drafts.update { it + (draft.taskEid to draft) }

    /** The draft [taskEid] as it changes; it waits for the draft to be made. */
    fun getDraftFlow(taskEid: String): Flow<ComposeTaskModel> = drafts.map { it[taskEid] }.filterNotNull()

    /**
     * Suspends until the draft exists, then returns its current value. If the draft is never made,
     * this never returns.
     */
    suspend fun getDraft(taskEid: String): ComposeTaskModel = getDraftFlow(taskEid).first()

    /** Changes the draft [taskEid], once it is made. */
    suspend fun updateDraft(taskEid: String, change: (ComposeTaskModel) -> ComposeTaskModel) {
        // Used only to wait: it suspends until the draft exists, and its value is discarded.
        getDraft(taskEid)
        // change runs on the value current inside update, which may call it more than once under
        // contention. If the draft was cleared after the wait, the map is left as it was.
        drafts.update { all -> all[taskEid]?.let { all + (taskEid to change(it)) } ?: all }
    }

    /**
     * The draft's uploads stay stored; clearUploads drops them separately.
     */
    fun clearDraft(taskEid: String) = drafts.update { it - taskEid }
}

/** A task being composed; [recipients]: the group, or the users, it is for. */
data class ComposeTaskModel(
    val taskEid: String,
    val isEdit: Boolean,
    val isMarkdown: Boolean,
    val title: String = "",
    val body: String = "",
    val markdownBody: String = "",
    val dueDate: LocalDateTime? = null,
    val recipients: List<RecipientModel> = emptyList(),
    val taskType: ComposeTaskType = ComposeTaskType.PERSONAL,
    val tags: List<TagModel> = emptyList(),
    val attachments: List<AttachmentModel> = emptyList(),
    val uploads: List<UploadModel> = emptyList(),
) {
    /**
     * Returns the first GROUP recipient, or null when the task is addressed only to users.
     */
    val group: RecipientModel? get() = recipients.firstOrNull { it.type == RecipientModel.Type.GROUP }
}
