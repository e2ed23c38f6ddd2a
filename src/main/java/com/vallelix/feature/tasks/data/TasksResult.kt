/*
 * Splits results by list: loading, errors and paging for my tasks and for others' tasks come as
 * separate subtypes, so one list's spinner or failure stays apart from the other's. The content of
 * both lists arrives together in one success.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.task.TasksTabCountRepository.TasksTotalCount
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.viewmodel.rx.Result
import java.net.URL

/** What the task lists' interactor reports: each list's loading, both lists' content, and what a task action did. */
sealed class TasksResult : Result {

    sealed class MyTasks : TasksResult() {
        data class Error(val throwable: Throwable) : MyTasks()
        data class LoadingStarted(val isRefreshing: Boolean) : MyTasks()
        /**
         * isFirstPage tells the first page of a list apart from later pages.
         */
        data class LoadingFinished(val isFirstPage: Boolean) : MyTasks()
        data class HasMoreChanged(val hasMore: Boolean) : MyTasks()
    }

    sealed class OtherTasks : TasksResult() {
        data class Error(val throwable: Throwable) : OtherTasks()
        data class LoadingStarted(val isRefreshing: Boolean) : OtherTasks()
        data class LoadingFinished(val isFirstPage: Boolean) : OtherTasks()
        data class HasMoreChanged(val hasMore: Boolean) : OtherTasks()
    }

    /**
     * One success carries both lists plus what building rows needs: translations keyed by string,
     * the active user, feature switches, and the feedback link, which is null when there is none.
     */
    data class LoadingSucceeded(
        val myTasks: List<TaskModel>,
        val otherTasks: List<TaskModel>,
        val translations: Map<String, TranslationModel>,
        val activeUser: UserModel,
        val isTranslationsEnabled: Boolean,
        val isFeedbackActive: Boolean,
        val feedbackUrl: URL?,
        val tasksTotalCount: TasksTotalCount,
    ) : TasksResult()

    data class TaskStatusUpdated(val task: TaskModel) : TasksResult()
    /**
     * Belongs to neither list, unlike MyTasks.Error and OtherTasks.Error.
     */
    data class Error(val throwable: Throwable) : TasksResult()
    data class SortAndFilterOptionsChanged(val filterCount: Int) : TasksResult()
    data class TaskDeleted(val taskEid: String, val taskTitle: String) : TasksResult()
    data class TaskCollectionTypeSelected(val taskCollectionType: TasksCollectionType) : TasksResult()
}
