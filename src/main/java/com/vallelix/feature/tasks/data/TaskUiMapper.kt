package com.vallelix.feature.tasks.data

import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import java.util.Date
import javax.inject.Inject

/** A task as a row of a task list: its title (translated when shown so), due date, state, who gave it or has it. */
class TaskUiMapper @Inject constructor(
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val commonMappers: CommonMappers,
) {
    fun mapToUiModel(
        task: TaskModel,
        translation: TranslationModel?,
        activeUser: UserModel,
        isMyTask: Boolean,
        showTranslations: Boolean,
        now: Date = Date(),
    ): TaskUiModel.TaskItemUiModel {
        val title = translation?.takeIf { showTranslations }?.let { commonMappers.translation(it).title } ?: task.title
        return TaskUiModel.TaskItemUiModel(
            eid = task.eid,
            title = title.orEmpty(),
            dueDate = task.dueDate?.let(dateUtil::formatDateShort),
            isOverdue = !task.isCompleted && task.dueDate?.before(now) == true,
            isCompleted = task.isCompleted,
            subtitle = if (isMyTask) author(task, activeUser) else assignees(task, activeUser),
            canDelete = task.permissions.split(',').contains(PERMISSION_DELETE),
            isMyTask = isMyTask,
        )
    }

    private fun author(task: TaskModel, activeUser: UserModel): String =
        if (task.authorEid == activeUser.eid) {
            stringProvider.createdByMeLabel
        } else {
            stringProvider.getCreatedByLabel(task.authorName?.fullName.orEmpty())
        }

    private fun assignees(task: TaskModel, activeUser: UserModel): String {
        val names = task.recipients.joinToString { it.name.orEmpty() }
        val group = task.recipients.firstOrNull { it.type != RecipientModel.Type.USER }
        return when {
            group != null && task.taskType == HasTaskModel.Type.INDIVIDUAL -> stringProvider.getSplitTaskAssigneeLabel(group.name)
            task.taskType == HasTaskModel.Type.SHARED -> stringProvider.getSharedTaskAssigneeLabel(names)
            else -> stringProvider.getIndividualTaskAssigneeLabel(task.recipients.singleOrNull()?.eid == activeUser.eid, names)
        }.orEmpty()
    }

    private companion object {
        const val PERMISSION_DELETE = "delete"
    }
}
