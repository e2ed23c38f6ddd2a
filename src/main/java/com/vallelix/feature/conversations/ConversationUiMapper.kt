/*
 * Builds one conversation list row from a conversation as the active user sees it. The title,
 * last-message preview and timestamp come from private helpers; the avatar and deleted flag come
 * from the conversation's single or group details. Localized text comes from StringProvider and
 * the app's resources, and times are shown in the system's default zone, where "today" is also
 * judged.
 */
package com.vallelix.feature.conversations

import android.content.Context
import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import com.vallelix.usecase.StringProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import nl.vallelix.vallelix.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import javax.inject.Inject

/**
 * Maps a conversation to its row in the conversation list, as seen by the active user.
 */
class ConversationUiMapper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val stringProvider: StringProvider,
) {

    /**
     * [presenceStatus] and [isDnd] come untyped from the presence map: a [Status] and a Boolean,
     * anything else counts as unknown presence and no do-not-disturb.
     */
    fun mapToUiModel(
        activeUser: UserModel,
        conversation: ConversationModel,
        presenceStatus: Any?,
        isDnd: Any,
    ): ConversationUiModel {
        val details = conversation.details
        val lastMessage = conversation.lastMessage
        // The timestamp is the last message's, converted to the system zone, or the conversation's
        // last update when there is no last message. A one-on-one avatar is looked up among the
        // participants and is null when the other user is not among them; any user state other
        // than ACTIVE counts as deleted.
        return ConversationUiModel(
            eid = conversation.eid,
            title = getTitle(activeUser, conversation),
            lastMessage = lastMessage?.let { getLastMessageText(activeUser, details, it) },
            timestamp = formatTimestamp(
                lastMessage?.createdDate?.toInstant()?.atZone(ZoneId.systemDefault()) ?: conversation.lastUpdated,
            ),
            numUnreadMessages = conversation.numUnreadMessages,
            avatarUrl = when (details) {
                is ConversationModel.ConversationDetail.Single ->
                    conversation.participants.firstOrNull { it.eid == details.otherUserEid }?.avatarUrl
                is ConversationModel.ConversationDetail.Group -> details.iconThumbnailUrl
            },
            isGroup = details is ConversationModel.ConversationDetail.Group,
            isOtherUserDeleted = details is ConversationModel.ConversationDetail.Single &&
                details.userState != UserModel.UserState.ACTIVE,
            presenceStatus = presenceStatus as? Status,
            isDnd = isDnd as? Boolean ?: false,
            otherUserEid = (details as? ConversationModel.ConversationDetail.Single)?.otherUserEid,
        )
    }

    /**
     * A group without a title of its own is named after its other participants: "A", "A and B",
     * or "A and n others".
     */
    private fun getTitle(activeUser: UserModel, conversation: ConversationModel): String =
        when (val details = conversation.details) {
            is ConversationModel.ConversationDetail.Single -> details.participantFullName
                ?: conversation.participants.firstOrNull { it.eid == details.otherUserEid }?.name?.fullName
                ?: ""
            is ConversationModel.ConversationDetail.Group -> details.title?.takeIf { it.isNotBlank() }
                ?: conversation.participants.filter { it.eid != activeUser.eid }.let { others ->
                    when (others.size) {
                        // A group with no one but the active user is named after that user.
                        0 -> activeUser.name.fullName
                        1 -> others[0].name.fullName
                        // Two others give both first names; three or more give the first one's
                        // first name and the count of the rest, so four others give that name and
                        // 3.
                        2 -> stringProvider.getGroupChatTitle(others[0].firstName(), others[1].firstName())
                        else -> stringProvider.getGroupChatTitle(others[0].firstName(), others.size - 1)
                    }
                }
        }

    /**
     * The body, or the number of attachments for a message without text; prefixed with "You" for
     * the active user's own messages and, in groups, with the sender's first name.
     */
    private fun getLastMessageText(
        activeUser: UserModel,
        details: ConversationModel.ConversationDetail,
        message: ConversationMessageModel,
    ): String? {
        // The body is trimmed; when nothing is left the attachment count is used instead, and a
        // message with neither returns null from the whole method, leaving the row without a
        // preview.
        val text = message.body.trim().ifEmpty {
            val count = message.attachments.size
            if (count == 0) return null
            context.resources.getQuantityString(R.plurals.conversation_last_message_attachments, count, count)
        }
        // Own messages get the localized "You"; in groups another author's first name, or the full
        // name when the first is blank; in one-on-one conversations no author.
        val author = when {
            message.authorEid == activeUser.eid -> stringProvider.youString
            details is ConversationModel.ConversationDetail.Group ->
                message.authorName?.let { it.first?.takeIf(String::isNotBlank) ?: it.fullName }
            else -> null
        }
        // A missing or blank author leaves the text unprefixed; otherwise both go through the
        // resource format string.
        return if (author.isNullOrBlank()) text else context.getString(R.string.conversation_last_message_with_author, author, text)
    }

    /**
     * The time for today's messages, the date for older ones.
     */
    private fun formatTimestamp(time: ZonedDateTime): String {
        val local = time.withZoneSameInstant(ZoneId.systemDefault())
        // Today is judged by calendar date in the system zone, so a message sent at 23:59
        // yesterday shows its date, not its time.
        val isToday = local.toLocalDate() == ZonedDateTime.now(ZoneId.systemDefault()).toLocalDate()
        val formatter = if (isToday) {
            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        } else {
            DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
        }
        return local.format(formatter)
    }

    /**
     * Falls back to the full name when the first name is missing or blank.
     */
    private fun UserModel.firstName(): String = name.first?.takeIf { it.isNotBlank() } ?: name.fullName
}
