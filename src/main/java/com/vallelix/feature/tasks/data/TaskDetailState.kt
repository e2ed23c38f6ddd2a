/*
 * Holds what the task detail screen shows at one moment: the task, two loading flags and the event
 * fields. sendTaskDetailAnalytics is the only field that may be null. Each instance gets its own
 * UiStateWithIdDelegate for the UiStateWithId members.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.ui.models.TaskDetailUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** A task's detail screen: the task as shown, loading, and its one-shot events. */
data class TaskDetailState(
    val taskDetailData: TaskDetailUiModel?,
    val showLoading: Boolean,
    val showSwipeLoading: Boolean,
    val errorEvent: OneShot<Throwable>,
    val showErrorSnackbarEvent: OneShot<Unit>,
    val navigateTo: OneShot<NavigateTo>,
    val taskDeletedEvent: OneShot<TaskDeleted>,
    val sendTaskDetailAnalytics: OneShot<Unit>?,
    val varyForKey: OneShot<Unit>,
) : UiStateWithId by UiStateWithIdDelegate() {

    data class TaskDeleted(val taskEid: String, val taskTitle: String)

    /**
     * The kinds of snackbar the detail screen can show; only a duplicate carries data.
     */
    sealed class SnackbarType {
        data object DownloadStarted : SnackbarType()
        data class TaskDuplicated(val taskEid: String, val taskTitle: String) : SnackbarType()
    }
}
