/*
 * Turns task domain models into the UI models of the task screens: a list row, the detail screen
 * and the compose screen. Labels come from the string provider and dates from the date util.
 * Permissions arrive as one comma-separated string and are tested as whole tokens. A recipient of
 * any type other than USER is taken as the group, and only the first such recipient is used.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.models.ComposeTaskUiModel
import com.vallelix.ui.models.TaskDetailUiModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.viewmodel.tasks.ComposeTaskResult
import com.vallelix.viewmodel.tasks.ComposeTaskViewModel
import java.util.Date
import javax.inject.Inject

/**
 * A task as a row of a task list: its title (translated when shown so), due date, state, who gave it or has it; and
 * as its detail screen shows it.
 */
class TaskUiMapper @Inject constructor(
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val commonMappers: CommonMappers,
) {
    /**
     * now defaults to the current time; a caller can pass a fixed time to decide what counts as
     * overdue.
     */
    fun mapToUiModel(
        task: TaskModel,
        translation: TranslationModel?,
        activeUser: UserModel,
        isMyTask: Boolean,
        showTranslations: Boolean,
        now: Date = Date(),
    ): TaskUiModel.TaskItemUiModel {
        // The translation's title is used only when showTranslations is on and a translation
        // exists. Otherwise, or if that title is null, the task's own title is used, and a missing
        // one becomes empty.
        val title = translation?.takeIf { showTranslations }?.let { commonMappers.translation(it).title } ?: task.title
        // A task is overdue only when it is not completed and is due before now, so one with no
        // due date never is. canDelete and canDuplicate need exact tokens: "edit,delete" allows
        // delete but not duplicate. A SHARED type maps to SHARED and every other type to
        // INDIVIDUAL. The subtitle names the author for the user's own tasks and the assignees
        // otherwise.
        return TaskUiModel.TaskItemUiModel(
            eid = task.eid,
            title = title.orEmpty(),
            dueDate = task.dueDate?.let(dateUtil::formatDateShort),
            isOverdue = !task.isCompleted && task.dueDate?.before(now) == true,
            isCompleted = task.isCompleted,
            subtitle = if (isMyTask) author(task, activeUser) else assignees(task, activeUser),
            canDelete = task.permissions.split(',').contains(PERMISSION_DELETE),
            canDuplicate = task.permissions.split(',').contains(PERMISSION_DUPLICATE),
            taskType = if (task.taskType == HasTaskModel.Type.SHARED) TaskType.SHARED else TaskType.INDIVIDUAL,
            isMyTask = isMyTask,
        )
    }

    fun mapToDetailUiModel(
        task: TaskModel,
        translationModel: TranslationModel?,
        loggedInUserEid: String,
        isFromMyTasks: Boolean,
        featureToggleModel: FeatureToggleModel,
        @Suppress("UNUSED_PARAMETER") networkResponse: NetworkResponse?,
    ): TaskDetailUiModel {
        // isMine drives both the created-by label and isCreatedByActiveUser.
        val isMine = task.authorEid == loggedInUserEid
        val group = task.recipients.firstOrNull { it.type != RecipientModel.Type.USER }
        val users = task.recipients.filter { it.type == RecipientModel.Type.USER }
        // A single counted recipient still counts as multiple when a group is present; this flag
        // gates completedByMultipleLabel.
        val isMultipleRecipients = task.numRecipients > 1 || group != null
        val permissions = task.permissions.split(',')
        // Status may be changed from the my-tasks list or by a user listed among the USER
        // recipients. Avatars come from the first two recipients, and assigneeCountText counts the
        // rest: five recipients give "+3", two or fewer give null. notCompletedByCount is
        // numAssignees minus numCompleted. The more icon needs delete, edit or duplicate.
        return TaskDetailUiModel(
            eid = task.eid,
            type = task.type,
            permissions = task.permissions,
            title = task.title.orEmpty(),
            body = commonMappers.markdownBody(task, showFull = true, markdownEnabled = featureToggleModel.taskFormatting),
            translation = translationModel?.takeIf { featureToggleModel.isTranslationVisibilityEnabled }?.let(commonMappers::translation),
            attachments = commonMappers.attachments(task, showAsImages = false),
            taskType = if (task.taskType == HasTaskModel.Type.SHARED) TaskType.SHARED else TaskType.INDIVIDUAL,
            isCompleted = task.isCompleted,
            isAllowedToChangeStatus = isFromMyTasks || users.any { it.eid == loggedInUserEid },
            createdByLabel = if (isMine) stringProvider.createdByMeLabel else stringProvider.getCreatedByLabel(task.authorName?.fullName.orEmpty()),
            dateCreated = dateUtil.formatDateShort(task.createdDate),
            authorName = task.authorName?.fullName.orEmpty(),
            isCreatedByActiveUser = isMine,
            firstAvatarUrl = task.recipients.firstOrNull()?.thumbnailUrl,
            secondAvatarUrl = task.recipients.getOrNull(1)?.thumbnailUrl,
            assignedToLabel = when {
                // A group wins over user names. One user shows by name as it is, and no users give
                // the empty string of joinToString.
                group != null -> stringProvider.getTaskRecipientGroupLabel(group.name)
                users.size == 1 -> users.single().name
                else -> users.joinToString { it.name.orEmpty() }
            },
            assigneeCountText = (task.recipients.size - 2).takeIf { it > 0 }?.let { "+$it" },
            shouldHideAssignee = task.recipients.isEmpty(),
            assignedToUserEid = users.singleOrNull()?.eid?.takeIf { group == null },
            assignedToGroupEid = group?.eid,
            completedByLabel = task.completedBy?.takeIf { task.isCompleted && group != null }?.let {
                // Set only for a completed task with a group and a known completer. The flag says
                // whether the completer is the logged-in user.
                stringProvider.getSharedCompletedByLabel(it.eid == loggedInUserEid, it.name.fullName, group?.name)
            },
            completedByMultipleLabel = if (isMultipleRecipients) {
                // Given the completed and assignee counts, for example 2 and 5, and whether a
                // group is the recipient.
                stringProvider.getTaskCompletedByMultipleLabel(task.numCompleted, task.numAssignees, group != null)
            } else null,
            completedByEid = task.completedBy?.eid,
            completedByCount = task.numCompleted,
            notCompletedByCount = task.numAssignees - task.numCompleted,
            isMultipleRecipients = isMultipleRecipients,
            isMultipleRecipientsForGroupTask = task.isMultipleRecipientsForGroupTask,
            dueDate = task.dueDate,
            showMoreIcon = listOf(PERMISSION_DELETE, PERMISSION_EDIT, PERMISSION_DUPLICATE).any(permissions::contains),
            tags = task.tags.joinToString { it.name },
        )
    }

    /** The task being composed: its group (with the choice of a group task) or users, its fields and picked tags. */
    fun mapToComposeUiModel(result: ComposeTaskResult.ComposeTaskModelLoaded): ComposeTaskUiModel {
        val task = result.composeTaskModel
        val group = task.group
        // tagsText shows at most TAGS_DISPLAY_LIMIT names and counts the rest: with a limit of 3,
        // five tags read "a, b, c +2". A markdown task's description is its markdown body, or the
        // plain body when that is empty.
        val tags = task.tags.map { it.name }
        // recipientEid is the first recipient's eid even when a group is named. recipientName is
        // the group's name, else the joined user names, else null when there are none.
        return ComposeTaskUiModel(
            recipientEid = task.recipients.firstOrNull()?.eid,
            recipientName = group?.name ?: task.recipients.joinToString { it.name.orEmpty() }.ifEmpty { null },
            isGroupRecipient = group != null,
            firstAvatarUrl = task.recipients.firstOrNull()?.thumbnailUrl,
            secondAvatarUrl = task.recipients.getOrNull(1)?.thumbnailUrl,
            assigneeCount = task.recipients.size,
            showTaskTypes = group != null,
            taskType = task.taskType.taskType,
            isTagsEnabled = result.isTagsEnabled,
            tagsText = tags.take(ComposeTaskViewModel.TAGS_DISPLAY_LIMIT).joinToString() +
                (tags.size - ComposeTaskViewModel.TAGS_DISPLAY_LIMIT).takeIf { it > 0 }?.let { " +$it" }.orEmpty(),
            dueDate = task.dueDate,
            title = task.title,
            description = if (task.isMarkdown) task.markdownBody.ifEmpty { task.body } else task.body,
        )
    }

    /**
     * The same choice as createdByLabel on the detail model.
     */
    private fun author(task: TaskModel, activeUser: UserModel): String =
        if (task.authorEid == activeUser.eid) {
            stringProvider.createdByMeLabel
        } else {
            stringProvider.getCreatedByLabel(task.authorName?.fullName.orEmpty())
        }

    /**
     * Checks in order. A group on an individual task gives the split label with the group's name,
     * and any shared task gives the shared label with all names. Otherwise the individual label is
     * used, told whether the user is the only recipient. A null label becomes empty.
     */
    private fun assignees(task: TaskModel, activeUser: UserModel): String {
        val names = task.recipients.joinToString { it.name.orEmpty() }
        val group = task.recipients.firstOrNull { it.type != RecipientModel.Type.USER }
        return when {
            group != null && task.taskType == HasTaskModel.Type.INDIVIDUAL -> stringProvider.getSplitTaskAssigneeLabel(group.name)
            task.taskType == HasTaskModel.Type.SHARED -> stringProvider.getSharedTaskAssigneeLabel(names)
            else -> stringProvider.getIndividualTaskAssigneeLabel(task.recipients.singleOrNull()?.eid == activeUser.eid, names)
        }.orEmpty()
    }

    /**
     * Tokens match whole, with no trimming: "delete,edit" holds both, but "delete, edit" holds
     * "delete" and " edit".
     */
    private companion object {
        const val PERMISSION_DELETE = "delete"
        const val PERMISSION_DUPLICATE = "duplicate"
        const val PERMISSION_EDIT = "edit"
    }
}
