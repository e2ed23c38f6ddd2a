/*
 * Drives the two task lists, my tasks and other tasks. A data subscription combines the stored
 * lists with the feedback toggle and form address, and sort or filter changes are reported with
 * their filter count. Loads fetch one page of one list, with their own loading, has-more and error
 * results. Task updates and the tab count trigger run the tab count use case for the subscribed
 * network. Status changes, deletes, undo and removing a duplicate run side by side, each failure
 * becoming an Error, and most of the work is moved to the IO dispatcher.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.tasks.data.TasksAction
import com.vallelix.feature.tasks.data.TasksResult
import com.vallelix.feature.tasks.data.TasksResult.MyTasks
import com.vallelix.feature.tasks.data.TasksResult.OtherTasks
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.usecase.DeleteTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.FetchAndStoreTasksUseCase
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.UpdateTaskStatusUseCase
import com.vallelix.usecase.tasks.CalculateTasksDueDateFilterUseCase
import com.vallelix.usecase.tasks.LoadTasksTabCountUseCase
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import com.vallelix.usecase.tasks.UndoDeleteTaskUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

/**
 * The task lists: both lists read from the local database as the sort and filter options ask, pages fetched into
 * it, live updates and the changes to a task (status, delete, undo) carried out at the server.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TasksInteractor @Inject constructor(
    private val fetchAndStoreTasksUseCase: FetchAndStoreTasksUseCase,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    private val tasksRepository: TaskRepository,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val storageUtils: SharedStorageUtils,
    private val updateTaskStatusUseCase: UpdateTaskStatusUseCase,
    private val userRepository: UserRepository,
    private val getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val undoDeleteTaskUseCase: UndoDeleteTaskUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val networkRepository: NetworkRepositoryCo,
    private val calculateTasksDueDateFilterUseCase: CalculateTasksDueDateFilterUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
    private val loadTasksTabCountUseCase: LoadTasksTabCountUseCase,
    private val composeTaskRepository: ComposeTaskRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * My-tasks and other-tasks loads sit in separate flatMapLatest streams, so a new page request
     * cancels only the one still running for the same list; a refresh of page 0 drops an
     * unfinished page 2 of that list. Changes to tasks use flatMapMerge and run at the same time,
     * and SelectTaskCollection is mapped straight to a result.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        action.filterIsInstance<TasksAction.SubscribeToData>().flatMapLatest { subscribeToData(it.networkEid) },
        action.filterIsInstance<TasksAction.SubscribeToSortFilterOptions>().flatMapLatest { subscribeToSortFilterOptions(it.networkEid) },
        action.filterIsInstance<TasksAction.SubscribeToEmitter>().flatMapLatest { subscribeToEmitter(it.networkEid) },
        action.filterIsInstance<TasksAction.LoadMyTasksData>()
            .flatMapLatest { load(it.networkEid, TasksCollectionType.MY_TASKS, it.page, it.isRefreshing) },
        action.filterIsInstance<TasksAction.LoadOtherTasksData>()
            .flatMapLatest { load(it.networkEid, TasksCollectionType.OTHER_TASKS, it.page, it.isRefreshing) },
        action.filterIsInstance<TasksAction.UpdateStatus>().flatMapMerge { a ->
            perform { emit(TasksResult.TaskStatusUpdated(updateTaskStatusUseCase.execute(a.networkEid, a.taskEid, a.isCompleted))) }
        },
        action.filterIsInstance<TasksAction.DeleteMyTask>().flatMapMerge { delete(it.networkEid, it.taskEid) },
        action.filterIsInstance<TasksAction.DeleteOtherTask>().flatMapMerge { delete(it.networkEid, it.taskEid) },
        action.filterIsInstance<TasksAction.UndoDeleteTask>().flatMapMerge { a ->
            perform { undoDeleteTaskUseCase.execute(a.networkEid, a.taskEid) }
        },
        // The duplicate is removed as a deleted task is, without telling of a deletion.
        action.filterIsInstance<TasksAction.UndoTaskDuplication>().flatMapMerge { a ->
            perform {
                // The upload cleanup runs only if the server deletion succeeded; a failure skips
                // it and becomes an Error.
                deleteTaskUseCase.execute(a.networkEid, a.taskEid)
                composeTaskRepository.clearUploads(a.taskEid)
            }
        },
        action.filterIsInstance<TasksAction.SelectTaskCollection>().map { TasksResult.TaskCollectionTypeSelected(it.tasksCollectionType) },
    )

    /**
     * combine waits for both sources, and feedbackUrl always emits at once, so the lists are never
     * held back by it. The destructured pair gives the flag and the address. Any error ends the
     * subscription after one Error result.
     */
    private fun subscribeToData(networkEid: String): Flow<Result> =
        combine(fetchAndStoreTasksUseCase.observe(networkEid), feedbackUrl()) { data, (isFeedbackActive, url) ->
            TasksResult.LoadingSucceeded(
                myTasks = data.myTasks,
                otherTasks = data.otherTasks,
                translations = data.translations,
                activeUser = data.activeUser,
                isTranslationsEnabled = data.isTranslationsEnabled,
                isFeedbackActive = isFeedbackActive,
                feedbackUrl = url,
                tasksTotalCount = data.tasksTotalCount,
            ) as Result
        }.catch { emit(TasksResult.Error(it)) }.flowOn(ioDispatcher)

    /** Whether the network asks for feedback on tasks, and the form's address. */
    private fun feedbackUrl(): Flow<Pair<Boolean, URL?>> =
        featureToggleRepository.combinedTogglesFlow.flatMapLatest { toggles ->
            if (toggles.taskManagementFeedback) {
                // With the toggle on, (true, null) comes at once and each address found later
                // follows it; a toggle change cancels the running request through flatMapLatest.
                getFeedbackFormUrlUseCase.executeCo(FEEDBACK_FORM).map<URL, Pair<Boolean, URL?>> { true to it }
                    .onStart { emit(true to null) }
            } else {
                // With the toggle off, a single (false, null) is emitted and no address is
                // requested.
                flowOf(false to null)
            }
        }

    /** Each change of the options (the first one too) has both lists fetched again. */
    private fun subscribeToSortFilterOptions(networkEid: String): Flow<Result> =
        observeTaskSortAndFilterUseCase(networkEid)
            .map { TasksResult.SortAndFilterOptionsChanged(it.filters.filterCount) as Result }
            .catch { emit(TasksResult.Error(it)) }
            .flowOn(ioDispatcher)

    /** A change to the network's tasks at the server, or one made here, has both lists' first pages loaded again. */
    private fun subscribeToEmitter(networkEid: String): Flow<Result> =
        merge(listenForTaskUpdatesUseCase.updates, tasksTabCountRepository.updateTriggerFlow.map { networkEid })
            .flatMapLatest { changed ->
                if (changed != networkEid) emptyFlow() else perform { loadTasksTabCountUseCase.execute(networkEid) }
            }

    /**
     * Each load emits LoadingStarted, then whether more pages remain, then LoadingFinished, each
     * as the result type of the list being loaded. A failure anywhere yields that list's Error
     * instead of the remaining results.
     */
    private fun load(networkEid: String, type: TasksCollectionType, page: Int, isRefreshing: Boolean): Flow<Result> =
        flow<Result> {
            emit(if (type == TasksCollectionType.MY_TASKS) MyTasks.LoadingStarted(isRefreshing) else OtherTasks.LoadingStarted(isRefreshing))
            val hasMore = fetchAndStoreTasksUseCase.execute(networkEid, type, page)
            emit(if (type == TasksCollectionType.MY_TASKS) MyTasks.HasMoreChanged(hasMore) else OtherTasks.HasMoreChanged(hasMore))
            // The flag is true only for the first page: page 0 gives true, page 3 false.
            emit(if (type == TasksCollectionType.MY_TASKS) MyTasks.LoadingFinished(page == 0) else OtherTasks.LoadingFinished(page == 0))
        }.catch { emit(if (type == TasksCollectionType.MY_TASKS) MyTasks.Error(it) else OtherTasks.Error(it)) }.flowOn(ioDispatcher)

    /**
     * Shared by both delete actions. The title is read before deleting and is empty if the task is
     * not stored; TaskDeleted is emitted only after the server call succeeded.
     */
    private fun delete(networkEid: String, taskEid: String): Flow<Result> = perform {
        val title = tasksRepository.getTask(taskEid)?.title.orEmpty()
        deleteTaskUseCase.execute(networkEid, taskEid)
        emit(TasksResult.TaskDeleted(taskEid, title))
    }

    /**
     * Failures in the block become TasksResult.Error, and the block runs on the IO dispatcher.
     */
    private fun perform(block: suspend kotlinx.coroutines.flow.FlowCollector<Result>.() -> Unit): Flow<Result> =
        flow(block).catch { emit(TasksResult.Error(it)) }.flowOn(ioDispatcher)

    private companion object {
        // Passed to the feedback use case as the form to look up.
        const val FEEDBACK_FORM = "tasks"
    }
}
