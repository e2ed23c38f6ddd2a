/*
 * Turns UI calls into actions posted to the coroutine base class, which works with the tasks
 * interactor, then folds each returned result into one TasksState through stateReducer. Every
 * public method wraps its arguments, together with the network eid read once at construction, into
 * a TasksAction. The state holds two parallel collection slices, one for my tasks and one for
 * other tasks, plus OneShot events for errors, completions, deletions and filter changes. The
 * message actions delegate is wired to the same postAction, so its actions flow through the same
 * reducer.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TaskUiMapper
import com.vallelix.feature.tasks.data.TaskUiModel
import com.vallelix.feature.tasks.data.TaskUiModel.TaskFeedbackUiModel
import com.vallelix.feature.tasks.data.TasksAction
import com.vallelix.feature.tasks.data.TasksResult
import com.vallelix.feature.tasks.data.TasksResult.MyTasks
import com.vallelix.feature.tasks.data.TasksResult.OtherTasks
import com.vallelix.feature.tasks.data.TasksState
import com.vallelix.feature.tasks.data.TasksState.TasksCollectionState
import com.vallelix.ui.fragments.tasks.TasksListFragment
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import com.vallelix.viewmodel.tasks.TasksInteractor
import javax.inject.Inject

import java.net.URL

class TasksViewModel @Inject constructor(
    interactor: TasksInteractor,
    sharedStorageUtils: SharedStorageUtils,
    messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val taskUiMapper: TaskUiMapper,
    private val logger: Logger
) : CoViewModel<Action, Result, TasksState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    /**
     * Set once in init and passed into every action this class posts.
     */
    private var networkEid: String

    init {
        // The non-null assertion throws if shared storage holds no network eid, so the view model
        // cannot be built without one.
        networkEid = sharedStorageUtils.networkEid!!
        // Routes the delegate's actions into this view model's pipeline, so their results reach
        // stateReducer like any other result.
        messageActionsViewModelDelegate.postAction = { postAction(it) }
    }

    /**
     * Both slices start with isLoading true and isEmpty true, so the screen shows loading before
     * the first result arrives; MY_TASKS is the initial selection.
     */
    override fun getDefaultState(): TasksState = TasksState(
        myTasksState = TasksCollectionState(
            items = emptyList(),
            isLoading = true,
            isRefreshing = false,
            firstPageLoaded = OneShot.empty(),
            isEmpty = true,
            endReached = false
        ),
        otherTasksState = TasksCollectionState(
            items = emptyList(),
            isLoading = true,
            isRefreshing = false,
            firstPageLoaded = OneShot.empty(),
            isEmpty = true,
            endReached = false
        ),
        error = OneShot.empty(),
        filterOptionsChanged = OneShot.empty(),
        filterCount = 0,
        myTasksTotalCount = 0,
        otherTasksTotalCount = 0,
        taskUpdated = OneShot.empty(),
        taskDeleted = OneShot.empty(),
        taskCollectionType = TasksCollectionType.MY_TASKS
    )

    /**
     * Each branch changes only the slice that its result names. LoadingSucceeded replaces both
     * item lists wholesale rather than appending. LoadingFinished and Error clear both loading
     * flags. LoadingFinished fires firstPageLoaded only when isFirstPage is true, and otherwise
     * resets it to empty.
     */
    override fun stateReducer(): (TasksState, Result) -> TasksState = { state, result ->
        when (result) {
            is MyTasks.Error -> { state.copy(
                myTasksState = state.myTasksState.copy(isLoading = false, isRefreshing = false),
                error = OneShot(result.throwable)
            ) }
            is OtherTasks.Error -> { state.copy(
                otherTasksState = state.otherTasksState.copy(isLoading = false, isRefreshing = false),
                error = OneShot(result.throwable)
            ) }
            is MyTasks.LoadingStarted -> {
                // A refresh sets only isRefreshing and a plain load sets only isLoading; neither
                // clears the other flag, which is left for LoadingFinished or Error.
                when (result.isRefreshing) {
                    true -> { state.copy(
                            myTasksState = state.myTasksState.copy(isRefreshing = true)
                        ) }
                    false -> { state.copy(
                        myTasksState = state.myTasksState.copy(isLoading = true)
                    ) }
                }
            }
            is OtherTasks.LoadingStarted -> {
                // Mirrors the my-tasks branch above for the other-tasks slice.
                when (result.isRefreshing) {
                    true -> { state.copy(
                        otherTasksState = state.otherTasksState.copy(isRefreshing = true)
                    ) }
                    false -> { state.copy(
                        otherTasksState = state.otherTasksState.copy(isLoading = true)
                    ) }
                }
            }
            is MyTasks.LoadingFinished -> { state.copy(
                myTasksState = state.myTasksState.copy(isLoading = false, isRefreshing = false,
                    firstPageLoaded = if (result.isFirstPage) OneShot(Unit) else OneShot.empty())
            ) }
            is OtherTasks.LoadingFinished -> { state.copy(
                otherTasksState = state.otherTasksState.copy(isLoading = false, isRefreshing = false,
                    firstPageLoaded = if (result.isFirstPage) OneShot(Unit) else OneShot.empty())
            ) }
            is TasksResult.LoadingSucceeded -> { state.copy(
                myTasksState = state.myTasksState.copy(
                    items = result.myTasks
                        .map { taskUiMapper.mapToUiModel(
                            task = it,
                            translation = result.translations[it.eid],
                            activeUser = result.activeUser,
                            isMyTask = true,
                            showTranslations = result.isTranslationsEnabled
                        ) }
                        .addFeedbackIfNecessary(result.isFeedbackActive, result.feedbackUrl),
                    isEmpty = result.myTasks.isEmpty()
                ),
                otherTasksState = state.otherTasksState.copy(
                    items = result.otherTasks
                        .map { taskUiMapper.mapToUiModel(
                            task = it,
                            translation = result.translations[it.eid],
                            activeUser = result.activeUser,
                            isMyTask =  false,
                            showTranslations = result.isTranslationsEnabled
                        )}
                        .addFeedbackIfNecessary(result.isFeedbackActive, result.feedbackUrl),
                    isEmpty = result.otherTasks.isEmpty()
                ),
                myTasksTotalCount = result.tasksTotalCount.myTasksTotalCount,
                otherTasksTotalCount = result.tasksTotalCount.otherTasksTotalCount
            ) }
            is TasksResult.TaskStatusUpdated -> {
                // Only a task that is now completed emits taskUpdated with its eid; a task marked
                // incomplete leaves the state untouched.
                if (result.task.isCompleted) {
                    state.copy(
                        taskUpdated = OneShot(result.task.eid)
                    )
                } else {
                    state
                }
            }
            is TasksResult.Error -> { state.copy(
                error = OneShot(result.throwable)
            ) }
            is MyTasks.HasMoreChanged -> { state.copy(
                myTasksState = state.myTasksState.copy(
                    endReached = !result.hasMore
                )
            ) }
            is OtherTasks.HasMoreChanged -> { state.copy(
                otherTasksState = state.otherTasksState.copy(
                    endReached = !result.hasMore
                )
            ) }
            is TasksResult.SortAndFilterOptionsChanged -> { state.copy(
                myTasksState = state.myTasksState.copy(
                    isLoading = true
                ),
                otherTasksState = state.otherTasksState.copy(
                    isLoading = true
                ),
                filterOptionsChanged = OneShot(Unit),
                filterCount = result.filterCount
            ) }
            is TasksResult.TaskDeleted -> { state.copy(
                taskDeleted = OneShot(TasksState.TaskDeleted(result.taskEid, result.taskTitle))
            ) }
            is TasksResult.TaskCollectionTypeSelected -> { state.copy(
                taskCollectionType = result.taskCollectionType)
            }
            else -> {
                // Unknown results are reported and produce a state equal to the current one, so
                // the stream keeps going.
                logger.report("Unhandled result: " + result::class.java.simpleName)
                state.copy()
            }
        }
    }

    /**
     * Posts the data subscription first and the sort/filter subscription second.
     */
    fun subscribe() {
        postAction(TasksAction.SubscribeToData(networkEid))
        postAction(TasksAction.SubscribeToSortFilterOptions(networkEid))
    }

    fun subscribeToEmitter() {
        postAction(TasksAction.SubscribeToEmitter(networkEid))
    }

    /**
     * A page of 0 means the first page; refreshing is false, so LoadingStarted raises isLoading
     * rather than isRefreshing.
     */
    fun fetchMyTasksData(page: Int = 0) {
        postAction(TasksAction.LoadMyTasksData(networkEid, false, page))
    }

    fun fetchOtherTasksData(page: Int = 0) {
        postAction(TasksAction.LoadOtherTasksData(networkEid, false, page))
    }

    /**
     * A refresh always reloads from page 0 with refreshing true, so only isRefreshing is raised
     * while loading.
     */
    fun refreshMyTasksData() {
        postAction(TasksAction.LoadMyTasksData(networkEid, true, 0))
    }

    fun refreshOtherTasksData() {
        postAction(TasksAction.LoadOtherTasksData(networkEid, true, 0))
    }

    /**
     * The reducer emits taskUpdated only when the resulting task is completed, so passing false
     * produces no event.
     */
    fun updateTaskStatus(taskEid: String, isCompleted: Boolean) {
        postAction(TasksAction.UpdateStatus(networkEid, taskEid, isCompleted))
    }

    /**
     * Posts the undo action for the given task under the current network eid.
     */
    fun undoTaskDuplication(taskEid: String) {
        postAction(TasksAction.UndoTaskDuplication(networkEid, taskEid))
    }

    /**
     * The separate delete actions for my and other tasks carry the same arguments; which list the
     * task belongs to is told by the action type alone.
     */
    fun deleteMyTask(taskEid: String) {
        postAction(TasksAction.DeleteMyTask(networkEid, taskEid))
    }

    fun deleteOtherTask(taskEid: String) {
        postAction(TasksAction.DeleteOtherTask(networkEid, taskEid))
    }

    /**
     * Posts the undo for an earlier deletion of the given task.
     */
    fun undoDeleteTask(taskEid: String) {
        postAction(TasksAction.UndoDeleteTask(networkEid, taskEid))
    }

    /**
     * When feedback is active and a URL is present, puts one feedback item at the front. For
     * example, three task items become four, with feedback at index 0. isEmpty is computed from
     * the raw task lists, so a slice holding only the feedback item still reports isEmpty true.
     */
    private fun List<TaskUiModel>.addFeedbackIfNecessary(
        isFeedbackActive: Boolean,
        feedbackUrl: URL?
    ): List<TaskUiModel> =
        if (isFeedbackActive && feedbackUrl != null) listOf(TaskFeedbackUiModel(feedbackUrl)) + this else this

    /**
     * The reducer stores the selected type in taskCollectionType when a TaskCollectionTypeSelected
     * result comes back.
     */
    fun onOptionSelected(tasksCollectionType: TasksListFragment.TasksCollectionType) {
        postAction(TasksAction.SelectTaskCollection(tasksCollectionType))
    }
}
