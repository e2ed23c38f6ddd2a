/*
 * The requests the task composer sends to its interactor: setting up a draft, loading the user,
 * permissions and a task to edit or copy, saving as new, updated or duplicated, and one request
 * for each field edit. Nearly all of them carry the task eid, so the interactor can apply each one
 * to that draft.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.fragments.tasks.ComposeTaskType
import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

/** What the task composer asks of its interactor; [taskEid] names the task being composed. */
sealed class ComposeTaskAction : Action {
    /** A new draft; [isMarkdown]: the description is written in markdown. */
    data class Init(val taskEid: String, val edit: Boolean, val isMarkdown: Boolean) : ComposeTaskAction()
    data class FetchCurrentUser(val taskEid: String) : ComposeTaskAction()
    /**
     * Carries no task eid, unlike most actions.
     */
    data object LoadTaskPermissions : ComposeTaskAction()
    /**
     * fetchType is either EDIT or DUPLICATE for the task loaded by eid.
     */
    data class FetchTaskDetail(val taskEid: String, val fetchType: FetchType) : ComposeTaskAction() {
        enum class FetchType { EDIT, DUPLICATE }
    }

    /**
     * The save actions repeat isMarkdown from Init, so each request states the description's
     * format itself.
     */
    data class CreateTask(val taskEid: String, val isMarkdown: Boolean) : ComposeTaskAction()
    data class UpdateTask(val taskEid: String, val isMarkdown: Boolean) : ComposeTaskAction()
    data class DuplicateTask(val taskEid: String, val isMarkdown: Boolean) : ComposeTaskAction()
    data class DeleteAttachment(val taskEid: String, val attachmentEid: String) : ComposeTaskAction()
    data class FetchUser(val taskEid: String, val userEid: String) : ComposeTaskAction()
    data class NewTagSelection(val taskEid: String, val tagEids: List<String>) : ComposeTaskAction()
    data class OpenTagSelection(val taskEid: String) : ComposeTaskAction()

    /** A picked group or user; [isMember]: the user belongs to the picked group. */
    data class RecipientChanged(
        val taskEid: String,
        val recipientEid: String,
        val recipientName: String,
        val recipientAvatarUrl: String?,
        val recipientType: RecipientModel.Type,
        val isMember: Boolean,
    ) : ComposeTaskAction()

    /**
     * Like LoadTaskPermissions, a single object with no task eid.
     */
    data object OpenRecipientPicker : ComposeTaskAction()
    data class TaskTypeChanged(val taskEid: String, val taskType: ComposeTaskType) : ComposeTaskAction()
    data class TitleChanged(val taskEid: String, val title: String) : ComposeTaskAction()
    /**
     * isMarkdown comes with each description edit too, as in Init and the save actions.
     */
    data class DescriptionChanged(val taskEid: String, val body: String, val isMarkdown: Boolean) : ComposeTaskAction()
    data class SaveMarkdownBody(val taskEid: String, val markdownBody: String) : ComposeTaskAction()
    /**
     * dueDate may be null, and a LocalDateTime carries no time zone.
     */
    data class DueDateChanged(val taskEid: String, val dueDate: LocalDateTime?) : ComposeTaskAction()
}
