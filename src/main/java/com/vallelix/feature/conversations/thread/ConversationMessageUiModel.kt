/*
 * Immutable display state for one conversation message. It splits attachments into image and file
 * lists and records whether the neighbouring messages come from the same author.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.domain.HasAnnouncementTypeModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.AttachmentUiModel

data class ConversationMessageUiModel(
    val senderName: String,
    val body: String,
    val timestamp: String,
    val me: Boolean,
    val eid: String,
    val type: MessageModel.Type,
    val announcementType: HasAnnouncementTypeModel.Type?,
    val beforeSeparator: String?,
    val images: List<AttachmentUiModel.Image>,
    val files: List<AttachmentUiModel.File>,
    val isNextMessageSameAuthor: Boolean,
    val isPreviousMessageSameAuthor: Boolean,
)
