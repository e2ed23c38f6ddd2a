/*
 * Lists the results the task composer's interactor emits: draft snapshots, loading and submit
 * statuses, errors and requests to open the tag or recipient pickers.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.repository.task.ComposeTaskModel
import com.vallelix.usecase.tasks.ManageTaskPermissions
import com.vallelix.viewmodel.rx.Result

/** What the task composer's interactor tells its view model. */
sealed class ComposeTaskResult : Result {
    data class TaskOperationState(val status: ComposeTaskState.Status) : ComposeTaskResult()
    data object UploadFailed : ComposeTaskResult()
    data class Error(val throwable: Throwable) : ComposeTaskResult()
    /**
     * Emitted only when sending the task fails; other failures, loading included, come as Error.
     */
    data class SubmitTaskError(val throwable: Throwable) : ComposeTaskResult()
    data class OpenTagSelection(val selectedTags: List<TagModel>) : ComposeTaskResult()
    data object LoadingStarted : ComposeTaskResult()
    data object LoadingFinished : ComposeTaskResult()
    data class TaskPermissions(val taskPermissions: ManageTaskPermissions) : ComposeTaskResult()
    /**
     * Sent when groups may be assigned; the flag says whether single users may be picked too.
     */
    data class OpenGroupRecipientSelection(val canAssignIndividualTasks: Boolean) : ComposeTaskResult()
    data object OpenUserRecipientSelection : ComposeTaskResult()

    /** The draft as it stands, with the network's tags on ([isTagsEnabled]). */
    data class ComposeTaskModelLoaded(val composeTaskModel: ComposeTaskModel, val isTagsEnabled: Boolean) : ComposeTaskResult()
}
