/*
 * Serves one task's detail screen. SubscribeToDetailData starts two feeds: the stored task
 * combined with its translation, the toggles, the active network and the active user, and a
 * listener that reloads the task quietly whenever its network reports a change. LoadDetailData
 * fetches on request, with loading and error results. Status changes, deletion and undoing a
 * duplicate run at the server side by side. Deletions record the task's eid in a set that the
 * stored feed reads, so a task that vanishes from the store can be told apart from one never
 * cached.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.Some
import com.vallelix.extensions.sendAnalyticsEventForTaskCompletion
import com.vallelix.feature.tasks.data.TaskDetailResult
import com.vallelix.feature.tasks.data.TasksDetailAction
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.usecase.DeleteTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.UpdateTaskStatusUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

/**
 * A task's detail screen: the task as stored (again on each change, with its translation, the toggles, the network
 * and the active user), loaded from the server on request and when the network's tasks change, its status, deletion
 * and the undoing of a duplicate carried out at the server; the options sheet's other actions go to
 * [messageActionsInteractorDelegate].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TaskDetailInteractor @Inject constructor(
    private val tasksRepository: TaskRepository,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val storageUtils: SharedStorageUtils,
    private val updateTaskStatusUseCase: UpdateTaskStatusUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val userRepository: UserRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val analyticsWrapper: AnalyticsWrapper,
    private val loadMessageWithTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val networkRepositoryCo: NetworkRepositoryCo,
) : CoInteractor<Action, Result> {

    /** Tasks deleted from this screen: once gone from the store, they keep their last data until the screen closes. */
    private val deletedTaskEids = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Subscriptions and loads use flatMapLatest, so a newer one cancels the one before; status
     * updates and deletions use flatMapMerge and may run at the same time. Message actions go
     * unchanged to the delegate.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        action.filterIsInstance<TasksDetailAction.SubscribeToDetailData>().flatMapLatest { subscribeToDetailData(it) },
        action.filterIsInstance<TasksDetailAction.SubscribeToDetailData>().flatMapLatest { a ->
            listenForTaskUpdatesUseCase.updates.filter { it == a.networkEid }
                .flatMapLatest { load(TasksDetailAction.LoadDetailData(a.networkEid, a.taskEid, isSwipeRefreshing = false), quietly = true) }
        },
        action.filterIsInstance<TasksDetailAction.LoadDetailData>().flatMapLatest { load(it, quietly = false) },
        action.filterIsInstance<TasksDetailAction.UpdateStatus>().flatMapMerge { a ->
            flow<Result> {
                // Success emits nothing here; only a failure yields UpdateStatusFailed, and the
                // analytics event is sent after the server call has returned.
                val task = updateTaskStatusUseCase.execute(a.networkEid, a.taskEid, a.isCompleted)
                analyticsWrapper.sendAnalyticsEventForTaskCompletion(task.dueDate, task.taskType.name.lowercase(), a.isCompleted)
            }.catch { emit(TaskDetailResult.UpdateStatusFailed) }
        },
        action.filterIsInstance<TasksDetailAction.DeleteTask>().flatMapMerge { a ->
            perform {
                // The title is read before deleting, so TaskDeleted can still name the task; it is
                // empty when the task is not stored.
                val title = tasksRepository.getTask(a.taskEid)?.title.orEmpty()
                // Added before the server call so that, if the store drops the task, the data feed
                // already reports NoCachedData with isDeleted true.
                deletedTaskEids.add(a.taskEid)
                try {
                    deleteTaskUseCase.execute(a.networkEid, a.taskEid)
                } catch (e: Throwable) {
                    // Taken out again on failure, so the feed does not call the task deleted, and
                    // the exception goes on to perform as an Error.
                    deletedTaskEids.remove(a.taskEid)
                    throw e
                }
                emit(TaskDetailResult.TaskDeleted(a.taskEid, title))
            }
        },
        // The duplicate is removed as a deleted task is, without telling of a deletion.
        action.filterIsInstance<TasksDetailAction.UndoTaskDuplication>().flatMapMerge { a ->
            perform { deleteTaskUseCase.execute(a.networkEid, a.taskEid) }
        },
    )

    /**
     * combine emits only once every source has emitted. Translation and network start with null so
     * they never hold it back, while the toggles must emit and the active user must first be
     * present as a Some.
     */
    private fun subscribeToDetailData(a: TasksDetailAction.SubscribeToDetailData): Flow<Result> = combine(
        tasksRepository.getTaskFlow(a.networkEid, a.taskEid),
        loadMessageWithTranslationUseCase.execute(a.taskEid).map { it.second.toNullable() }.onStart { emit(null) },
        featureToggleRepositoryCo.combinedTogglesFlow,
        networkRepositoryCo.getActiveNetworkFlow().map<NetworkResponse, NetworkResponse?> { it }.onStart { emit(null) },
        userRepository.getActiveUserFlow().filterIsInstance<Some<UserModel>>().map { it.value },
    ) { task, translation: TranslationModel?, toggles, network, user ->
        if (task == null) {
            // A missing task counts as deleted only if it was deleted from this screen; an undone
            // duplicate, which never enters the set, shows isDeleted false.
            TaskDetailResult.NoCachedData(isDeleted = a.taskEid in deletedTaskEids)
        } else {
            TaskDetailResult.LoadingSucceeded(
                activeUserEid = user.eid,
                task = task,
                isTagsEnabled = toggles.tags,
                isFromMyTasks = a.isFromMyTasks,
                translationModel = translation,
                isTranslationsEnabled = toggles.isTranslationVisibilityEnabled,
                isTaskFormattingEnabled = toggles.taskFormatting,
                featureToggleModel = toggles,
                networkResponse = network,
            )
        }
    }.catch { emit(TaskDetailResult.Error(it)) }

    /** Loads the task from the server; [quietly] (a change told by the emitter) shows no loading and no error. */
    private fun load(a: TasksDetailAction.LoadDetailData, quietly: Boolean): Flow<Result> = flow<Result> {
        // A quiet load, started by the listener, shows no loading indicator, and its failure is
        // swallowed into LoadingCompleted.
        if (!quietly) emit(TaskDetailResult.LoadingStarted(a.isSwipeRefreshing))
        fetchAndStoreTaskUseCase.execute(a.networkEid, a.taskEid)
        emit(TaskDetailResult.LoadingCompleted)
    }.catch { if (quietly) emit(TaskDetailResult.LoadingCompleted) else emit(TaskDetailResult.Error(it)) }

    /**
     * Wraps a block as a flow whose failures become TaskDetailResult.Error; it runs where it is
     * collected.
     */
    private fun perform(block: suspend FlowCollector<Result>.() -> Unit): Flow<Result> =
        flow(block).catch { emit(TaskDetailResult.Error(it)) }
}
