/*
 * Runs the task composer around one draft per task eid, kept in the ComposeTaskRepository. Init
 * starts a fresh draft and a live feed of it, joined with the task's uploads and the toggles.
 * Every later composer action changes the draft, loads data into it or sends it, one at a time in
 * arrival order and on the IO dispatcher. Upload actions go to the uploads delegate, whose results
 * join the same output. clearComposeState drops the draft and its uploads from outside the stream.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.uploads.UploadsAction
import com.vallelix.feature.uploads.UploadsInteractorDelegate
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.tags.TagsRepository
import com.vallelix.storage.repository.task.ComposeTaskModel
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import com.vallelix.usecase.ComposeTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.tasks.LoadManageTaskPermissions
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import com.vallelix.viewmodel.tasks.ComposeTaskAction.FetchTaskDetail.FetchType
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

/**
 * The task composer: keeps the draft in the ComposeTaskRepository as the user changes it (filled from the task for
 * an edit or a duplicate, for the user at first for a new task), opens the pickers the user may use, and creates,
 * duplicates or saves the task. Requests run on the IO dispatcher.
 */
class ComposeTaskInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val uploadRepository: UploadRepository,
    private val taskRepository: TaskRepository,
    @Suppress("unused") private val cancelUploadUseCase: CancelUploadUseCaseCo,
    private val composeTaskUseCase: ComposeTaskUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val getUserUseCase: GetUserUseCaseCo,
    private val tagsRepository: TagsRepository,
    private val analyticsWrapper: AnalyticsWrapper,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    private val loadManageTaskPermissions: LoadManageTaskPermissions,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val composeTaskRepository: ComposeTaskRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    private val uploadsInteractorDelegate: UploadsInteractorDelegate,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * Read anew on each use. With no network stored, checkNotNull throws: process turns that into
     * an Error, and fetchTaskDetail into ErrorFetchingTask.
     */
    private val networkEid: String get() = checkNotNull(sharedStorageUtils.networkEid)

    /**
     * Init also reaches the concat stream, where process does nothing for it, and a new Init drops
     * the previous draft feed. Under flatMapConcat a slow action, such as a submit, holds back
     * every later action until it ends.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<ComposeTaskAction.Init>().flatMapLatest(::init),
        uploadsInteractorDelegate.actionProcessor(action.filterIsInstance<UploadsAction>()),
        // One after another, so that the draft is saved with every change made before.
        action.filterIsInstance<ComposeTaskAction>().flatMapConcat { process(it).flowOn(ioDispatcher) },
    )

    /** A new draft, and the draft as it changes with its uploads. */
    private fun init(action: ComposeTaskAction.Init): Flow<Result> {
        // Runs once per Init, before combine is collected, so the feed starts from a model built
        // only from the action's eid and its edit and markdown flags.
        composeTaskRepository.newDraft(ComposeTaskModel(action.taskEid, isEdit = action.edit, isMarkdown = action.isMarkdown))
        // combine emits only once every source has emitted; onStart gives uploads an empty list at
        // once so the draft is not held back. The draft's own uploads are replaced by the
        // repository's list, and only the tags toggle is passed on.
        return combine(
            composeTaskRepository.getDraftFlow(action.taskEid),
            uploadRepository.getUploadByMessageIdFlow(action.taskEid).onStart { emit(emptyList()) },
            featureToggleRepositoryCo.combinedTogglesFlow,
        ) { draft, uploads, toggles ->
            ComposeTaskResult.ComposeTaskModelLoaded(draft.copy(uploads = uploads), toggles.tags)
        }
    }

    /**
     * Any exception left uncaught in a handler ends that action's flow as one Error;
     * fetchTaskDetail and submit catch their own failures first.
     */
    private fun process(action: ComposeTaskAction): Flow<Result> = flow<Result> {
        when (action) {
            is ComposeTaskAction.Init -> Unit
            is ComposeTaskAction.FetchCurrentUser -> {
                val user = userRepository.getActiveUserFlow().filterSome().first()
                val me = RecipientModel(user.eid, RecipientModel.Type.USER, user.name.fullName, thumbnailUrl = user.avatarUrl)
                // Sets the user only on a draft with no recipients, so recipients already loaded
                // from a task or picked earlier are kept.
                update(action.taskEid) { if (it.recipients.isEmpty()) it.copy(recipients = listOf(me)) else it }
            }
            ComposeTaskAction.LoadTaskPermissions -> emit(ComposeTaskResult.TaskPermissions(loadManageTaskPermissions.execute()))
            is ComposeTaskAction.FetchTaskDetail -> fetchTaskDetail(action)
            is ComposeTaskAction.CreateTask -> submit(action.taskEid) { composeTaskUseCase.execute(action.taskEid, false, activeUserEid()) }
            is ComposeTaskAction.DuplicateTask -> submit(action.taskEid) { composeTaskUseCase.execute(action.taskEid, true, activeUserEid()) }
            is ComposeTaskAction.UpdateTask -> submit(action.taskEid) { updateTaskUseCase.execute(action.taskEid) }
            is ComposeTaskAction.DeleteAttachment ->
                update(action.taskEid) { draft -> draft.copy(attachments = draft.attachments.filter { it.eid != action.attachmentEid }) }
            is ComposeTaskAction.FetchUser -> {
                // The fetched user becomes the only recipient and the type turns PERSONAL,
                // whatever the draft held before.
                val user = getUserUseCase.execute(networkEid, action.userEid)
                val recipient = RecipientModel(user.eid, RecipientModel.Type.USER, user.fullName, thumbnailUrl = user.avatarThumbnailUrl)
                update(action.taskEid) { it.copy(recipients = listOf(recipient), taskType = ComposeTaskType.PERSONAL) }
            }
            is ComposeTaskAction.NewTagSelection -> {
                // Keeps the network's stored tags whose eid was picked, in the stored order rather
                // than the pick order; unknown eids are dropped and an empty pick clears the tags.
                // Stored [a, b, c] with picks {c, a} gives [a, c].
                val tags = tagsRepository.getTagsFlow(networkEid).first().filter { it.eid in action.tagEids }
                update(action.taskEid) { it.copy(tags = tags) }
            }
            is ComposeTaskAction.OpenTagSelection -> emit(ComposeTaskResult.OpenTagSelection(composeTaskRepository.getDraft(action.taskEid).tags))
            is ComposeTaskAction.RecipientChanged -> {
                val recipient = RecipientModel(action.recipientEid, action.recipientType, action.recipientName, thumbnailUrl = action.recipientAvatarUrl)
                update(action.taskEid) { it.copy(recipients = listOf(recipient)) }
            }
            // Group permission wins and passes on whether users may be picked too; individual
            // permission alone opens the user picker; with neither, nothing is emitted. Group
            // false and individual true gives OpenUserRecipientSelection.
            ComposeTaskAction.OpenRecipientPicker -> {
                val permissions = loadManageTaskPermissions.execute()
                when {
                    permissions.canAssignGroupTasks ->
                        emit(ComposeTaskResult.OpenGroupRecipientSelection(permissions.canAssignIndividualTasks))
                    permissions.canAssignIndividualTasks -> emit(ComposeTaskResult.OpenUserRecipientSelection)
                }
            }
            is ComposeTaskAction.TaskTypeChanged -> update(action.taskEid) { it.copy(taskType = action.taskType) }
            is ComposeTaskAction.TitleChanged -> update(action.taskEid) { it.copy(title = action.title) }
            is ComposeTaskAction.DescriptionChanged -> update(action.taskEid) { it.copy(body = action.body) }
            is ComposeTaskAction.SaveMarkdownBody -> update(action.taskEid) { it.copy(markdownBody = action.markdownBody) }
            is ComposeTaskAction.DueDateChanged -> update(action.taskEid) { it.copy(dueDate = action.dueDate) }
        }
    }.catch { emit(ComposeTaskResult.Error(it)) }

    /**
     * The lambda gets the draft stored for taskEid and returns its replacement; handlers copy it,
     * changing only their own fields.
     */
    private suspend fun update(taskEid: String, change: (ComposeTaskModel) -> ComposeTaskModel) =
        composeTaskRepository.updateDraft(taskEid, change)

    private suspend fun activeUserEid() = userRepository.getActiveUserFlow().filterSome().first().eid

    /** The task's fields in the draft; a duplicate is a new task, with the same fields. */
    private suspend fun kotlinx.coroutines.flow.FlowCollector<Result>.fetchTaskDetail(action: ComposeTaskAction.FetchTaskDetail) {
        emit(ComposeTaskResult.LoadingStarted)
        try {
            // takeIf keeps the stored task only for a DUPLICATE. For EDIT, or when nothing is
            // stored, the elvis falls through to fetching the task from the server and storing it,
            // so an edit always starts from fresh data.
            val task = taskRepository.getTaskFlow(networkEid, action.taskEid).first()?.takeIf { action.fetchType == FetchType.DUPLICATE }
                ?: fetchAndStoreTaskUseCase.execute(networkEid, action.taskEid)
            // A task is a group task only when it is SHARED with at least one group recipient; a
            // SHARED task for users alone, or any other type, becomes PERSONAL.
            val isGroupTask = task.taskType == HasTaskModel.Type.SHARED && task.recipients.any { it.type == RecipientModel.Type.GROUP }
            // Overwrites every listed field. isEdit follows the fetch type, not the Init flag; a
            // null title or body becomes an empty string; and the due date is shifted into the
            // system default zone.
            update(action.taskEid) {
                it.copy(
                    isEdit = action.fetchType == FetchType.EDIT,
                    title = task.title.orEmpty(),
                    body = task.body.orEmpty(),
                    markdownBody = task.markdownBody,
                    dueDate = task.dueDate?.let { due -> LocalDateTime.ofInstant(due.toInstant(), ZoneId.systemDefault()) },
                    recipients = task.recipients,
                    taskType = if (isGroupTask) ComposeTaskType.GROUP else ComposeTaskType.PERSONAL,
                    tags = task.tags,
                    attachments = task.attachments,
                )
            }
        } catch (e: Exception) {
            // The draft is not updated on failure, and LoadingFinished still follows from finally.
            emit(ComposeTaskResult.Error(e))
            emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.ErrorFetchingTask))
        } finally {
            emit(ComposeTaskResult.LoadingFinished)
        }
    }

    /** Sends the draft; done, the screen closes with the task as the server has it, and the draft goes. */
    private suspend fun kotlinx.coroutines.flow.FlowCollector<Result>.submit(
        taskEid: String,
        send: suspend () -> com.vallelix.module.data.model.api.response.MessageResponse,
    ) {
        emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.Submitting))
        val task = try {
            send()
        } catch (e: Exception) {
            // Only SubmitTaskError is emitted: no analytics event and no completed status.
            emit(ComposeTaskResult.SubmitTaskError(e))
            return
        }
        analyticsWrapper.logEvent(Event.SimpleEvent("Task saved"))
        // The eid and title come from the server's response, with a null title as an empty string;
        // the draft itself is not cleared here.
        emit(ComposeTaskResult.TaskOperationState(ComposeTaskState.Status.TaskOperationCompleted(task.eid, task.title.orEmpty())))
    }

    /**
     * Removes both the draft and the uploads kept for taskEid; nothing in this class calls it.
     */
    fun clearComposeState(taskEid: String) {
        composeTaskRepository.clearDraft(taskEid)
        composeTaskRepository.clearUploads(taskEid)
    }
}
