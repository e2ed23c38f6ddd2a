/*
 * Pages task lists from the server into local storage and reads them back. execute reads the
 * current sort and filter criteria once, turns them into a due-date range, requests one page,
 * saves it and records the server's total for the tab count. observe follows the criteria over
 * time: each new value rebuilds the combined stream of both lists, the active user, translations
 * with their toggle, and the tab counts. Both paths build the date range through the same use
 * case, so fetched and observed lists are filtered alike.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository.TasksTotalCount
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.usecase.tasks.CalculateTasksDueDateFilterUseCase
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The task lists: a page of one list is fetched from the server as the sort and filter options ask and stored
 * (the first page replaces the list); [observe] reads both lists back from the database with what shows them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FetchAndStoreTasksUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getActiveUserUseCase: GetActiveUserUseCaseCo,
    private val messageTranslationRepository: MessageTranslationRepository,
    private val observeTaskSortAndFilterUseCase: ObserveTaskSortAndFilterUseCase,
    private val calculateTasksDueDateFilterUseCase: CalculateTasksDueDateFilterUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    /**
     * Holds everything needed to show both task tabs. A new instance is emitted whenever any
     * source combined in observe changes.
     */
    data class TasksData(
        val myTasks: List<TaskModel>,
        val otherTasks: List<TaskModel>,
        val translations: Map<String, TranslationModel>,
        val activeUser: UserModel,
        val isTranslationsEnabled: Boolean,
        val tasksTotalCount: TasksTotalCount,
    )

    /** Fetches page [page] of the list; true when the server holds more. */
    suspend fun execute(networkEid: String, collectionType: TasksCollectionType, page: Int): Boolean {
        /**
         * first() takes the criteria in force at call time. A later change of criteria only takes
         * effect on the next execute call.
         */
        val criteria = observeTaskSortAndFilterUseCase(networkEid).first()
        val range = calculateTasksDueDateFilterUseCase.execute(criteria)
        /**
         * The offset is page * PAGE_SIZE, so page 2 asks for items 40 to 59.
         */
        val response = taskService.getTasks(
            networkEid = networkEid,
            assigned = if (collectionType == TasksCollectionType.MY_TASKS) "me" else "others",
            offset = page * PAGE_SIZE,
            limit = PAGE_SIZE,
            status = criteria.filters.statusFilter.name.lowercase(),
            sort = criteria.sortBy.name.lowercase(),
            order = criteria.order.query,
            dueFrom = range.from?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
            dueTo = range.to?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
        )
        /**
         * A response without embedded messages is treated as an empty page.
         */
        val tasks = response.embedded?.messages.orEmpty()
        taskRepository.saveTasks(networkEid, collectionType, tasks, isFirstPage = page == 0)
        /**
         * Without pagination data, the total is taken as this page's size. The check below is then
         * false, and paging stops.
         */
        val total = response.pagination?.total ?: tasks.size
        tasksTabCountRepository.setCount(collectionType, total)
        /**
         * This is true while the items seen so far fall short of the total. With total 45, page 1
         * with 20 items gives 40 < 45, which is true; page 2 with 5 items gives 45 < 45, which is
         * false.
         */
        return page * PAGE_SIZE + tasks.size < total
    }

    /**
     * flatMapLatest drops the streams built for old criteria as soon as new criteria arrive. The
     * inner combine emits only after every source has emitted once. The active-user source emits
     * nothing while no user is stored, so this flow waits too.
     */
    fun observe(networkEid: String): Flow<TasksData> =
        observeTaskSortAndFilterUseCase(networkEid).flatMapLatest { criteria ->
            combine(
                tasks(networkEid, TasksCollectionType.MY_TASKS, criteria),
                tasks(networkEid, TasksCollectionType.OTHER_TASKS, criteria),
                getActiveUserUseCase(),
                combine(messageTranslationRepository.translationsFlow, featureToggleRepositoryCo.combinedTogglesFlow, ::Pair),
                tasksTabCountRepository.tasksTotalCount,
            ) { myTasks, otherTasks, activeUser, (translations, toggles), count ->
                TasksData(myTasks, otherTasks, translations, activeUser, toggles.isTranslationVisibilityEnabled, count)
            }
        }

    /**
     * The due-date range is computed once, when the flow is built. It stays fixed until observe
     * receives new criteria.
     */
    private fun tasks(networkEid: String, collectionType: TasksCollectionType, criteria: TaskSortAndFilterCriteria) =
        calculateTasksDueDateFilterUseCase.execute(criteria).let { range ->
            taskRepository.getTasksFlow(networkEid, collectionType, criteria, range.from, range.to)
        }

    companion object {
        /**
         * Used as both offset step and limit in execute. Changing it moves every page boundary.
         */
        const val PAGE_SIZE = 20
    }
}
