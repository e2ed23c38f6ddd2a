/*
 * Drives a task detail screen: its public methods post actions to the base view model, the
 * interactor answers with results, and the reducer folds each result into a new immutable
 * TaskDetailState. One-time signals such as errors, navigation, deletion, the snackbar and
 * analytics are wrapped in OneShot. Message actions go to a delegate whose postAction is wired
 * back into this view model, so their results reach the same reducer. The network eid is read
 * once, when the view model is built.
 */
package com.vallelix.feature.tasks.detail

import com.vallelix.feature.tasks.data.TaskDetailResult
import com.vallelix.feature.tasks.data.TaskDetailState
import com.vallelix.feature.tasks.data.TaskUiMapper
import com.vallelix.feature.tasks.data.TasksDetailAction
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import com.vallelix.viewmodel.tasks.TaskDetailInteractor
import javax.inject.Inject

class TaskDetailViewModel @Inject constructor(
    interactor: TaskDetailInteractor,
    sharedStorageUtils: SharedStorageUtils,
    messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val taskUiMapper: TaskUiMapper,
    private val logger: Logger
) : CoViewModel<Action, Result, TaskDetailState>(interactor), MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    /**
     * Read once from shared storage. The !! throws during construction if no network eid is
     * stored, and later changes in storage are not seen here.
     */
    private var networkEid = sharedStorageUtils.networkEid!!

    init {
        // Routes the delegate's actions into this view model's action stream. Without it, the
        // delegate's Navigation and Error results would never reach the reducer.
        messageActionsViewModelDelegate.postAction = { postAction(it) }
    }

    override fun getDefaultState(): TaskDetailState =
        TaskDetailState(
            taskDetailData = null,
            showLoading = false,
            showSwipeLoading = false,
            errorEvent = OneShot.empty(),
            showErrorSnackbarEvent = OneShot.empty(),
            navigateTo = OneShot.empty(),
            taskDeletedEvent = OneShot.empty(),
            sendTaskDetailAnalytics = null,
            varyForKey = OneShot.empty()
        )

    /**
     * Each branch builds its result with copy, so fields that the result does not touch keep their
     * previous values.
     */
    override fun stateReducer(): (TaskDetailState, Result) -> TaskDetailState = { state: TaskDetailState, result: Result ->
        when (result) {
            TaskDetailResult.LoadingCompleted -> {
                state.copy(
                    showLoading = false,
                    showSwipeLoading = false
                )
            }
            is TaskDetailResult.LoadingStarted -> {
                // A swipe refresh sets only the swipe indicator, and any other load sets only the
                // full loading flag. LoadingCompleted and Error clear both.
                if (result.isRefreshing) {
                    state.copy(
                        showSwipeLoading = true
                    )
                } else {
                    state.copy(
                        showLoading = true
                    )
                }
            }
            is TaskDetailResult.NoCachedData -> {
                // The shown data is cleared only when the task is not deleted. For a deleted task,
                // the state is returned unchanged.
                if (!result.isDeleted) {
                    state.copy(
                        taskDetailData = null
                    )
                } else
                    state
            }
            is TaskDetailResult.Error -> {
                state.copy(
                    showLoading = false,
                    showSwipeLoading = false,
                    errorEvent = OneShot(result.throwable)
                )
            }
            is TaskDetailResult.LoadingSucceeded -> {
                val data = taskUiMapper.mapToDetailUiModel(
                    task = result.task,
                    translationModel = result.translationModel,
                    loggedInUserEid = result.activeUserEid,
                    isFromMyTasks = result.isFromMyTasks,
                    featureToggleModel = result.featureToggleModel,
                    networkResponse = result.networkResponse
                )
                // The first success creates the OneShot. Every later success, such as a refresh,
                // keeps that same instance, so analytics are signalled once per view model.
                state.copy(
                    taskDetailData = data,
                    sendTaskDetailAnalytics = state.sendTaskDetailAnalytics
                        ?: OneShot(Unit) //create it only once - on first time
                )
            }
            TaskDetailResult.UpdateStatusFailed -> {
                state.copy(
                    showErrorSnackbarEvent = OneShot(Unit)
                )
            }
            is TaskDetailResult.TaskDeleted -> {
                state.copy(
                    taskDeletedEvent = OneShot(TaskDetailState.TaskDeleted(result.taskEid, result.taskTitle))
                )
            }
            is MessageDetailResult.Navigation -> {
                state.copy(
                    navigateTo = OneShot(result.navigateTo)
                )
            }
            is MessageDetailResult.Error -> {
                state.copy(
                    errorEvent = OneShot(result.error)
                )
            }
            else -> {
                // Unknown results are reported to the logger and otherwise ignored. The copy
                // leaves every field as it was.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                state.copy()
            }
        }
    }

    fun loadData(taskEid: String, isFromMyTasks: Boolean) {
        postAction(TasksDetailAction.SubscribeToDetailData(networkEid, taskEid, isFromMyTasks))
    }

    /**
     * fetchData and refreshData differ only in the isSwipeRefreshing flag they send.
     */
    fun fetchData(taskEid: String) {
        postAction(TasksDetailAction.LoadDetailData(networkEid, taskEid, isSwipeRefreshing = false))
    }

    fun refreshData(taskEid: String) {
        postAction(TasksDetailAction.LoadDetailData(networkEid, taskEid, isSwipeRefreshing = true))
    }

    /**
     * The networkEid parameter shadows the stored field, so the caller's value is used here, not
     * the one read from storage.
     */
    fun deleteTask(networkEid: String, taskEid: String) {
        postAction(TasksDetailAction.DeleteTask(networkEid, taskEid))
    }

    fun undoTaskDuplication(networkEid: String, taskEid: String) {
        postAction(TasksDetailAction.UndoTaskDuplication(networkEid, taskEid))
    }

    /**
     * Uses the network eid stored at construction, unlike deleteTask and undoTaskDuplication,
     * which take one from the caller.
     */
    fun updateTaskStatus(taskEid: String, completed: Boolean) {
        postAction(TasksDetailAction.UpdateStatus(networkEid, taskEid, completed))
    }
}
