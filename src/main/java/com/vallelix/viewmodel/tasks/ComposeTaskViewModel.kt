/*
 * Backs the screen that creates, duplicates or edits a task by turning UI calls into actions, each
 * tagged with the current taskEid, and posting them to the interactor. Results come back through
 * stateReducer, which folds each one into a new ComposeTaskState, with one-time events wrapped in
 * OneShot. Attachment uploads go to the delegate, which posts its own actions through this view
 * model's postAction, so its results reach the same reducer. init must run first, because it sets
 * taskEid, which every later action and onCleared read.
 */
package com.vallelix.viewmodel.tasks

import android.annotation.SuppressLint
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.tasks.data.TaskUiMapper
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.feature.uploads.UploadsResult
import com.vallelix.feature.uploads.UploadsViewModelDelegate
import com.vallelix.feature.uploads.UploadsViewModelDelegate.Impl
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import com.vallelix.ui.fragments.tasks.TaskOperation
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import com.vallelix.viewmodel.tasks.ComposeTaskAction.FetchTaskDetail.FetchType
import com.vallelix.viewmodel.tasks.ComposeTaskState.Status.CanCreate
import com.vallelix.viewmodel.tasks.ComposeTaskState.Status.UploadingAttachment
import java.time.LocalDateTime
import javax.inject.Inject

@SuppressLint("VisibleForTests")
class ComposeTaskViewModel @Inject constructor(
    private val interactor: ComposeTaskInteractor,
    val stringProvider: StringProvider,
    private val attachmentUiMappers: AttachmentUiMappers,
    private val taskUiMapper: TaskUiMapper,
    private val logger: Logger,
    private val uploadsViewModelDelegate: Impl,
) : CoViewModel<Action, Result, ComposeTaskState>(interactor), UploadsViewModelDelegate by uploadsViewModelDelegate {

    init {
        // Sends the delegate's upload actions into this view model's pipeline; it is set in init
        // so it is in place before any upload method can be called.
        uploadsViewModelDelegate.postAction = ::postAction
    }

    /**
     * Lazy, so the current-millis suffix after "new_" is read only when the create path first asks
     * for it, and the id then stays fixed for this view model's life.
     */
    private val tempMessageEid: String by lazy { "new_${System.currentTimeMillis()}" }
    /**
     * Set only by init; reading it earlier, including from onCleared, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskEid: String

    /**
     * Arguments are positional, so their order must match ComposeTaskState's constructor: not
     * loading, no attachments, status CanCreate, no events pending and no compose UI model yet.
     */
    override fun getDefaultState(): ComposeTaskState = ComposeTaskState(
        false,
        emptyList(),
        emptyList(),
        CanCreate,
        OneShot.empty(),
        OneShot.empty(),
        false,
        OneShot.empty(),
        OneShot.empty(),
        OneShot.empty(),
        null,
        OneShot.empty(),
        OneShot.empty(),
        false,
    )

    /**
     * Each branch returns a changed copy of the state; the previous state object is never mutated.
     */
    override fun stateReducer(): (ComposeTaskState, Result) -> ComposeTaskState = { state, result ->
        when (result) {
            is ComposeTaskResult.TaskOperationState -> state.copy(status = result.status)
            is ComposeTaskResult.UploadFailed -> state.copy(status = CanCreate)
            is ComposeTaskResult.Error -> state.copy(isError = true, error = OneShot(result.throwable))
            is ComposeTaskResult.SubmitTaskError -> state.copy(isError = true, status = CanCreate, error = OneShot(result.throwable))
            is ComposeTaskResult.OpenTagSelection ->
                state.copy(selectedTags = OneShot(ArrayList(result.selectedTags.map { it.eid })))
            ComposeTaskResult.LoadingStarted -> state.copy(isLoading = true)
            ComposeTaskResult.LoadingFinished -> state.copy(isLoading = false)
            is ComposeTaskResult.TaskPermissions -> state.copy(
                taskPermissions = OneShot(
                    TaskPermissions(
                        canAssignGroupTasks = result.taskPermissions.canAssignGroupTasks,
                        canAssignIndividualTasks = result.taskPermissions.canAssignIndividualTasks,
                    )
                )
            )
            is ComposeTaskResult.OpenGroupRecipientSelection ->
                state.copy(
                    openGroupRecipientSelection = OneShot(ComposeTaskState.OpenGroupRecipientSelection(result.canAssignIndividualTasks))
                )
            ComposeTaskResult.OpenUserRecipientSelection ->
                state.copy(
                    openUserRecipientSelection = OneShot(Unit)
                )
            is ComposeTaskResult.ComposeTaskModelLoaded -> {
                // File and image models are merged and then split again by each item's own type,
                // so an item lands in the list for its type whichever mapper produced it.
                val fileAttachments = attachmentUiMappers.fileAttachments(result.composeTaskModel.attachments)
                val images = attachmentUiMappers.uploads(result.composeTaskModel.uploads)
                val attachments = fileAttachments + images
                val composeTaskUiModel = taskUiMapper.mapToComposeUiModel(result)

                state.copy(
                    fileAttachments = attachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.FILE },
                    imageAttachments = attachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.IMAGE },
                    status = getTaskOperationStateFromUploads(result.composeTaskModel.uploads),
                    composeTaskUiModel = composeTaskUiModel,
                )
            }

            is UploadsResult.OpenImages ->
                state.copy(
                    openImages = OneShot(
                        ComposeTaskState.OpenImages(
                            imageUrls = result.imageUrls,
                            names = result.imageNames,
                            selectedPosition = result.selectedItemPosition
                        )
                    )
                )
            is UploadsResult.ImageResizeRequired -> {
                // isTypeHeader is false because these images belong to task attachments.
                state.copy(imageResizeConfirmation = OneShot(ShowResizeImageConfirmation(result.imageUris, result.invalidImagesCount, isTypeHeader = false)))
            }

            UploadsResult.ImageResizeStarted -> {
                state.copy(isImageResizing = true)
            }
            UploadsResult.ImageResizeFinished -> {
                state.copy(isImageResizing = false)
            }

            is UploadsResult.ImageResizeError -> state.copy(error = OneShot(result.throwable), isImageResizing = false)

            else -> {
                // Results with no branch are reported and leave the state unchanged instead of
                // failing.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                state
            }
        }
    }

    /**
     * Each branch sets taskEid before posting Init, since Init and every later action carry it.
     * Create uses the temporary id; Duplicate and Edit reuse the existing task's id. Create and
     * Duplicate also load task permissions, while Edit does not.
     */
    fun init(taskOperation: TaskOperation, notify: Boolean) {
        when (taskOperation) {
            TaskOperation.Create -> {
                taskEid = tempMessageEid
                postAction(ComposeTaskAction.Init(taskEid, edit = false, notify))
                loadCreateNewTask()
            }
            is TaskOperation.Duplicate -> {
                taskEid = taskOperation.taskId
                postAction(ComposeTaskAction.Init(taskEid, edit = false, notify))
                fetchTaskDetailsForDuplication(taskOperation.taskId)
            }
            is TaskOperation.Edit -> {
                taskEid = taskOperation.taskId
                postAction(ComposeTaskAction.Init(taskEid, edit = true, notify))
                fetchTaskDetailsForEdit(taskOperation.taskId)
            }
        }
    }

    /**
     * A new task starts with no details to fetch, so only the current user and the permissions are
     * requested.
     */
    private fun loadCreateNewTask() {
        postAction(ComposeTaskAction.FetchCurrentUser(taskEid))
        postAction(ComposeTaskAction.LoadTaskPermissions)
    }

    private fun fetchTaskDetailsForEdit(taskId: String) {
        postAction(ComposeTaskAction.FetchTaskDetail(taskId, FetchType.EDIT))
    }

    private fun fetchTaskDetailsForDuplication(taskId: String) {
        postAction(ComposeTaskAction.FetchTaskDetail(taskId, FetchType.DUPLICATE))
        postAction(ComposeTaskAction.LoadTaskPermissions)
    }

    /**
     * The taskEid parameter shadows the property, so the update goes to the id the caller passes,
     * not necessarily the one init set.
     */
    fun editTask(taskEid: String, notify: Boolean) {
        postAction(ComposeTaskAction.UpdateTask(taskEid, notify))
    }

    fun createTask(notify: Boolean) {
        postAction(ComposeTaskAction.CreateTask(taskEid, notify))
    }

    fun duplicateTask(notify: Boolean) {
        postAction(ComposeTaskAction.DuplicateTask(taskEid, notify))
    }

    /**
     * New uploads exist only in the delegate, so the delegate removes them; attachments already
     * saved are removed by an action that carries their id.
     */
    fun deleteAttachment(attachment: ComposeAttachmentUiModel) {
        if (attachment.isNewUpload) {
            uploadsViewModelDelegate.deleteUpload(attachment)
        } else {
            postAction(ComposeTaskAction.DeleteAttachment(taskEid, attachment.id))
        }
    }

    fun fetchSelectedUser(userId: String) {
        postAction(ComposeTaskAction.FetchUser(taskEid, userId))
    }

    fun newTagSelection(tagEidList: List<String>) {
        postAction(ComposeTaskAction.NewTagSelection(taskEid, tagEidList))
    }

    fun openSelectTagsScreen() {
        postAction(ComposeTaskAction.OpenTagSelection(taskEid))
    }

    fun recipientChanged(recipientEid: String, recipientName: String, recipientDetail: String?, recipientType: RecipientModel.Type, notify: Boolean) {
        postAction(ComposeTaskAction.RecipientChanged(taskEid, recipientEid, recipientName, recipientDetail, recipientType, notify))
    }

    fun openRecipientPicker() {
        postAction(ComposeTaskAction.OpenRecipientPicker)
    }

    fun taskTypeChanged(taskType: ComposeTaskType) {
        postAction(ComposeTaskAction.TaskTypeChanged(taskEid, taskType))
    }

    fun titleChanged(title: String) {
        postAction(ComposeTaskAction.TitleChanged(taskEid, title))
    }

    fun descriptionChanged(body: String, notify: Boolean) {
        postAction(ComposeTaskAction.DescriptionChanged(taskEid, body, notify))
    }

    fun saveMarkdownBody(markdownBody: String) {
        postAction(ComposeTaskAction.SaveMarkdownBody(taskEid, markdownBody))
    }

    fun dueDateChanged(time: LocalDateTime?) {
        postAction(ComposeTaskAction.DueDateChanged(taskEid, time))
    }
    /**
     * Returns UploadingAttachment if even one upload is InProgress. For example, two uploads with
     * one InProgress give UploadingAttachment, and an empty list gives CanCreate.
     */
    private fun getTaskOperationStateFromUploads(uploads: List<UploadModel>) =
        if (uploads.any { upload -> upload.state is UploadModel.State.InProgress }) {
            UploadingAttachment
        } else {
            CanCreate
        }

    /**
     * Clears the interactor's compose state for this taskEid, then the delegate's state, before
     * the base class cleanup runs.
     */
    override fun onCleared() {
        interactor.clearComposeState(taskEid)
        uploadsViewModelDelegate.onCleared()
        super.onCleared()
    }

    companion object {
        const val TAGS_DISPLAY_LIMIT = 2
    }
}
