/*
 * Models each outcome of loading or updating a task detail as one subtype of a sealed Result, so
 * an exhaustive when covers every case: loading start and end, success, missing cache, deletion,
 * errors and a failed status update.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.viewmodel.rx.Result

sealed class TaskDetailResult: Result {
    data class LoadingStarted(val isRefreshing: Boolean): TaskDetailResult()

    object LoadingCompleted: TaskDetailResult()

    /**
     * Bundles the loaded task with its feature flags and the active user id; translationModel and
     * networkResponse may be null.
     */
    data class LoadingSucceeded(
        val activeUserEid: String,
        val task: TaskModel,
        val isTagsEnabled: Boolean,
        val isFromMyTasks: Boolean,
        val translationModel: TranslationModel?,
        val isTranslationsEnabled: Boolean,
        val isTaskFormattingEnabled: Boolean,
        val featureToggleModel: FeatureToggleModel,
        val networkResponse: NetworkResponse?
    ): TaskDetailResult()

    /**
     * isDeleted separates a deleted task from plain missing cache data.
     */
    data class NoCachedData(val isDeleted: Boolean): TaskDetailResult()

    data class TaskDeleted(
        val taskEid: String,
        val taskTitle: String
    ): TaskDetailResult()

    data class Error(val throwable: Throwable): TaskDetailResult()

    object UpdateStatusFailed: TaskDetailResult()
}
