/*
 * Holds everything the task composer's screen draws: loading and resizing flags, the draft as a UI
 * model, file and image attachments kept apart, and the submit status. It also holds one-shot
 * requests such as opening pickers, images or a resize confirmation. The two attachment lists are
 * counted together against a fixed limit.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.ui.models.ComposeTaskUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/** The task composer's screen: the draft, its attachments, what is going on and the pickers or dialogs to open. */
data class ComposeTaskState(
    val isLoading: Boolean,
    val fileAttachments: List<ComposeAttachmentUiModel>,
    val imageAttachments: List<ComposeAttachmentUiModel>,
    val status: Status,
    val selectedTags: OneShot<ArrayList<String>>,
    val error: OneShot<Throwable>,
    val isError: Boolean,
    val taskPermissions: OneShot<TaskPermissions>,
    val openGroupRecipientSelection: OneShot<OpenGroupRecipientSelection>,
    val openUserRecipientSelection: OneShot<Unit>,
    val composeTaskUiModel: ComposeTaskUiModel?,
    val openImages: OneShot<OpenImages>,
    val imageResizeConfirmation: OneShot<ShowResizeImageConfirmation>,
    val isImageResizing: Boolean,
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Both lists count toward the limit: 3 files and 2 images give 5 of 10.
     */
    val attachmentsCount: Int get() = fileAttachments.size + imageAttachments.size

    val maxAttachmentCount: Int get() = MAX_ATTACHMENTS

    sealed class Status {
        data object CanCreate : Status()
        data object UploadingAttachment : Status()
        data object Submitting : Status()
        /**
         * The composer interactor fills it from the server's response after a create, duplicate or
         * update, with an empty title when the server sends none.
         */
        data class TaskOperationCompleted(val taskEid: String, val title: String) : Status()
        data object ErrorFetchingTask : Status()
    }

    data class OpenGroupRecipientSelection(val canAssignIndividualTasks: Boolean)

    data class OpenImages(val imageUrls: List<String>, val names: List<String?>, val selectedPosition: Int)

    companion object {
        const val MAX_ATTACHMENTS = 10
    }
}
