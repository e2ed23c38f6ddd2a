/*
 * Keeps the thread screen's state. Its public methods post actions to the interactor, and the
 * reducer folds each result into a new state. The reducer also keeps messageModels, the raw
 * message list, up to date, so each load and each sent message rebuilds the whole UI list from it.
 * Times, date separators, grouping by author and attachments are worked out against the
 * neighbouring messages.
 */
package com.vallelix.feature.conversations.thread

import android.content.Context
import android.text.format.Formatter
import com.vallelix.feature.conversations.ConversationUiMapper
import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.util.file.FileIcon
import com.vallelix.util.file.FileIconUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import javax.inject.Inject

@HiltViewModel
class ConversationThreadViewModel @Inject constructor(
    interactor: ConversationThreadInteractor,
    private val conversationUiMapper: ConversationUiMapper,
    @ApplicationContext private val context: Context,
) : CoViewModel<ConversationThreadAction, ConversationThreadResult, ConversationThreadState>(interactor) {

    /**
     * The messages as loaded, newest first; a message sent is put in front until the next load.
     */
    private var messageModels: List<ConversationMessageModel> = emptyList()

    /**
     * Nothing loaded, not loading and no error: the state before the first result.
     */
    override fun getDefaultState() = ConversationThreadState(
        conversation = null,
        messages = emptyList(),
        isLoading = false,
        loadFailed = false,
        isSending = false,
        lastSentEid = null,
        composerError = null,
    )

    override fun stateReducer(): (ConversationThreadState, ConversationThreadResult) -> ConversationThreadState =
        { state, result ->
            when (result) {
                // Keeps the messages already shown while loading again.
                ConversationThreadResult.Loading -> state.copy(isLoading = true, loadFailed = false)
                is ConversationThreadResult.ConversationLoaded -> state.copy(
                    conversation = conversationUiMapper.mapToUiModel(result.activeUser, result.conversation, null, false),
                )
                is ConversationThreadResult.MessagesLoaded -> {
                    // A load replaces the list, so a message sent earlier stays only if the server
                    // returned it.
                    messageModels = result.messages
                    state.copy(isLoading = false, messages = mapMessages(result.activeUser))
                }
                is ConversationThreadResult.LoadFailed -> state.copy(isLoading = false, loadFailed = true)
                ConversationThreadResult.Sending -> state.copy(isSending = true, composerError = null)
                is ConversationThreadResult.MessageSent -> {
                    // Added in front only if a reload has not already brought it, so a message is
                    // never listed twice by eid.
                    if (messageModels.none { it.eid == result.message.eid }) messageModels = listOf(result.message) + messageModels
                    state.copy(
                        isSending = false,
                        lastSentEid = result.message.eid,
                        messages = mapMessages(result.activeUser),
                    )
                }
                is ConversationThreadResult.SendFailed ->
                    state.copy(isSending = false, composerError = ConversationThreadState.ComposerError.Refused(result.reason))
                // isSending is left as it is, since no send was started.
                ConversationThreadResult.EmptyMessage ->
                    state.copy(composerError = ConversationThreadState.ComposerError.EmptyMessage)
            }
        }

    /**
     * Opening another conversation cancels the previous open, including its listening for new
     * messages.
     */
    fun open(conversationEid: String) {
        postAction(ConversationThreadAction.Open(conversationEid))
    }

    fun openWithUser(userEid: String) {
        postAction(ConversationThreadAction.OpenWithUser(userEid))
    }

    /**
     * The body is checked and trimmed by the interactor, not here.
     */
    fun sendMessage(body: String) {
        postAction(ConversationThreadAction.SendMessage(body))
    }

    /**
     * Newest first, as the list shows them from the bottom up; "next" and "previous" are in time,
     * and a date separator goes before the first message of each day.
     */
    private fun mapMessages(activeUser: UserModel): List<ConversationMessageUiModel> {
        // The device's zone decides the day and time shown. Formats follow the locale, short for
        // times and medium for dates.
        val zone = ZoneId.systemDefault()
        val timeFormat = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        val dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        // Example, newest first: C and B by A today, then X by someone else yesterday. C has no
        // newer message and its older B has the same author and day, so
        // isPreviousMessageSameAuthor is true and it gets no separator. B gets
        // isNextMessageSameAuthor and, as X is another day, today's date as its separator. X, the
        // oldest, gets yesterday's date.
        return messageModels.mapIndexed { index, message ->
            val newer = messageModels.getOrNull(index - 1)
            val older = messageModels.getOrNull(index + 1)
            val day = message.createdDate.toInstant().atZone(zone).toLocalDate()
            ConversationMessageUiModel(
                senderName = message.authorName?.fullName.orEmpty(),
                body = message.body,
                timestamp = message.createdDate.toInstant().atZone(zone).format(timeFormat),
                me = message.authorEid == activeUser.eid,
                eid = message.eid,
                type = message.type,
                announcementType = message.announcementType,
                beforeSeparator = day.takeIf { older == null || older.day(zone) != it }?.format(dateFormat),
                images = message.attachments.filterIsInstance<ImageModel>().map { it.toUiModel() },
                files = message.attachments.filterIsInstance<FileModel>().map { it.toUiModel() },
                isNextMessageSameAuthor = newer != null && newer.authorEid == message.authorEid && newer.day(zone) == day,
                isPreviousMessageSameAuthor = older != null && older.authorEid == message.authorEid && older.day(zone) == day,
            )
        }
    }

    /**
     * The message's creation day in zone, compared between neighbours for separators and grouping.
     */
    private fun ConversationMessageModel.day(zone: ZoneId): LocalDate = createdDate.toInstant().atZone(zone).toLocalDate()

    /**
     * usageUrl takes the big preview and smallUrl the small one. fileSize is the byte size
     * shortened for the locale by Formatter, such as "1.2 MB".
     */
    private fun ImageModel.toUiModel() = AttachmentUiModel.Image(
        eid = eid,
        name = name,
        usageUrl = previewUrlBig,
        url = url,
        smallUrl = previewUrlSmall,
        width = width,
        height = height,
        timestamp = null,
        fileSize = Formatter.formatShortFileSize(context, size),
        mimeType = mimeType,
    )

    private fun FileModel.toUiModel(): AttachmentUiModel.File {
        // The icon picked by MIME type is kept as fileIcon and, for a static one, also gives
        // thumbnailResId.
        val icon = FileIconUtils.getFileIcon(mimeType)
        return AttachmentUiModel.File(
            eid = eid,
            thumbnailResId = when (icon) {
                is FileIcon.Static -> icon.drawableRes
            },
            name = name,
            fileName = filename,
            size = Formatter.formatShortFileSize(context, size),
            mimeType = mimeType,
            fileUrl = fileUrl,
            fileIcon = icon,
        )
    }
}
