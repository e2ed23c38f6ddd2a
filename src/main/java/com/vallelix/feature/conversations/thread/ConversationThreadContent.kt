/*
 * Lays out the open thread and draws its messages. ConversationThreadContent places the banners,
 * the reversed message list, the scroll button and the composer in a ConstraintLayout; the list
 * runs from the top down to the divider, and the banners are drawn over it. MessagesContent passes
 * each message to ConversationMessage, which draws date separators, announcement lines and grouped
 * bubbles. MessageComposer reads the thread view model itself, keeps a draft per network and
 * conversation, clears it once a new sent eid appears, and shows composer errors. The caller owns
 * the scroll state and the button flag and passes them in.
 */
package com.vallelix.feature.conversations.thread

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.module.data.model.domain.HasAnnouncementTypeModel
import com.vallelix.ui.compose.theme.defaultTextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.vallelix.vallelix.R

/**
 * The thread's body: the do-not-disturb and deleted-user banners on top, the messages (newest at
 * the bottom) with a scroll-to-bottom button, and the composer.
 */
@Composable
internal fun ConversationThreadContent(
    modifier: Modifier,
    dndUserName: MutableState<String?>,
    state: ConversationThreadState,
    lazyListState: LazyListState,
    deletedUserName: String,
    onAttachmentClick: (ConversationAttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit,
    isScrollButtonVisible: MutableState<Boolean>,
    networkEid: String,
    coroutineScope: CoroutineScope,
) {
    ConstraintLayout(modifier = modifier) {
        // One reference per child placed below; each child is positioned only through these
        // constraints.
        val (banner, userDeletedBanner, messageList, divider, composer, scrollToTopButton) = createRefs()
        // Shown only when a do-not-disturb name is present and the other user is known not
        // deleted; a null conversation hides it.
        AnimatedVisibility(
            visible = dndUserName.value != null && state.conversation?.isOtherUserDeleted == false,
            modifier = Modifier
                .constrainAs(banner) { top.linkTo(parent.top) }
                .zIndex(1f)
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.banner_dnd_background_color)),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            DndBannerContent(dndUserName)
        }

        // Linked under the do-not-disturb banner and given zIndex 1 like it, so both banners are
        // drawn over the top of the message list.
        if (state.conversation?.isOtherUserDeleted == true) {
            Box(
                modifier = Modifier
                    .constrainAs(userDeletedBanner) { top.linkTo(banner.bottom) }
                    .zIndex(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                UserDeletedBanner()
            }
        }

        // Spans from the parent's top down to the divider, so the list runs under the banners and
        // stops at the composer.
        MessagesContent(
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(messageList) {
                    top.linkTo(parent.top)
                    bottom.linkTo(divider.top)
                }
                .padding(bottom = 26.dp),
            lazyListState = lazyListState,
            messages = state.messages,
            isOneToOne = state.conversation?.isOneOnOne == true,
            deletedUserName = deletedUserName,
            onAttachmentClick = onAttachmentClick,
            onUriClick = onUriClick,
        )

        // Its top is linked to the composer's top, so the line lies along the composer's upper
        // edge.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(divider) { top.linkTo(composer.top) },
            thickness = 0.5.dp,
            color = colorResource(id = R.color.message_lines_color),
        )

        // Its bottom is linked to the composer's top, so the button floats just above the
        // composer, over the newest messages.
        AnimatedVisibility(
            visible = isScrollButtonVisible.value,
            modifier = Modifier.constrainAs(scrollToTopButton) { bottom.linkTo(composer.top) },
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ScrollToBottomAnimated(coroutineScope, lazyListState, isScrollButtonVisible)
        }

        // Given the conversation so it can disable itself while none is loaded or the other user
        // is deleted.
        MessageComposer(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(composer) { bottom.linkTo(parent.bottom) },
            networkEid = networkEid,
            conversation = state.conversation,
        )
    }
}

/**
 * Declared on AnimatedVisibilityScope, so it can be called only inside an AnimatedVisibility
 * content block, such as the banner's.
 */
@Composable
private fun AnimatedVisibilityScope.DndBannerContent(dndUserName: MutableState<String?>) {
    DndUserNameText(dndUserName)
}

@Composable
private fun UserDeletedBanner() {
    Text(
        text = stringResource(R.string.conversation_user_deleted_banner),
        style = defaultTextStyle,
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(12.dp),
    )
}

/**
 * Newest message at the bottom (index 0 of a reversed list); a deleted one-on-one partner is
 * announced above the composer.
 */
@Composable
private fun MessagesContent(
    modifier: Modifier,
    lazyListState: LazyListState,
    messages: List<ConversationMessageUiModel>,
    isOneToOne: Boolean,
    deletedUserName: String,
    onAttachmentClick: (ConversationAttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit,
) {
    // reverseLayout draws index 0 at the bottom and starts there, so the messages list must be
    // ordered newest first.
    LazyColumn(modifier = modifier, state = lazyListState, reverseLayout = true) {
        // Declared first, so when present the announcement is index 0 at the very bottom, and the
        // messages start at index 1.
        if (deletedUserName.isNotEmpty()) {
            val announcement = UserDeletedAnnouncement(deletedUserName)
            item(key = DELETED_USER_KEY) { with(announcement) { invoke() } }
        }
        val messageItem = ConversationMessageItem(messages, isOneToOne, onAttachmentClick, onUriClick)
        // Keying by message eid keeps each row's place and state when a newer message is inserted
        // at index 0, which the activity's scroll effect relies on.
        items(count = messages.size, key = { messages[it].eid }) { index -> with(messageItem) { invoke(index) } }
    }
}

/**
 * Key for the deleted-user announcement, which shares the list with the message eid keys.
 */
private const val DELETED_USER_KEY = "deleted-user"

/**
 * A centred line between messages: a date or what changed in the conversation.
 */
@Composable
internal fun AnnouncementSeparator(text: String) {
    Text(
        text = text,
        style = defaultTextStyle,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/**
 * One message: the date separator before it, then an announcement line or a bubble (own messages
 * on the end side); the sender's name shows in group conversations on the first of a run of their
 * messages.
 */
@Composable
internal fun ConversationMessage(
    message: ConversationMessageUiModel,
    isOneOnOneConversation: Boolean,
    onAttachmentClick: (ConversationAttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit,
) {
    // The separator is drawn before the early return, so an announcement message still gets its
    // date line.
    Column(modifier = Modifier.fillMaxWidth()) {
        message.beforeSeparator?.let { AnnouncementSeparator(it) }
        val announcement = message.announcementType
        // An announcement replaces the bubble, name and timestamp; return@Column ends only this
        // outer Column's content.
        if (announcement != null) {
            AnnouncementSeparator(announcementText(announcement, message))
            return@Column
        }
        Column(
            horizontalAlignment = if (message.me) Alignment.End else Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = if (message.isPreviousMessageSameAuthor) 1.dp else 6.dp),
        ) {
            // Example: in a group, three messages in a row from one colleague show the name only
            // on the first, the only one with no same-author predecessor, and the timestamp only
            // on the last, the only one with no same-author successor.
            if (!message.me && !isOneOnOneConversation && !message.isPreviousMessageSameAuthor) {
                Text(
                    text = message.senderName,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            // Bubbles are capped at 300dp wide and shrink to fit shorter content; own messages
            // take the primary container colour.
            Column(
                modifier = Modifier
                    .widthIn(max = 300.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (message.me) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                // Each image is shown from its usage URL; a tap hands over the whole image, and
                // its url is what gets opened.
                message.images.forEach { image ->
                    AsyncImage(
                        model = image.usageUrl,
                        contentDescription = image.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 240.dp)
                            .clickable { onAttachmentClick(ConversationAttachmentUiModel.Image(image)) },
                    )
                }
                // A file shows as a tappable line with its name and size formatted by the
                // resource.
                message.files.forEach { file ->
                    Text(
                        text = stringResource(R.string.conversation_file_attachment, file.name, file.size),
                        style = defaultTextStyle,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.clickable { onAttachmentClick(ConversationAttachmentUiModel.File(file)) },
                    )
                }
                // Blank bodies are skipped, so an attachment-only message has no empty text line.
                if (message.body.isNotBlank()) {
                    Text(text = message.body, style = defaultTextStyle)
                }
            }
            if (!message.isNextMessageSameAuthor) {
                Text(
                    text = message.timestamp,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Every announcement type formats the sender's name into its own resource. The when has no else
 * branch, so adding a Type value will not compile until it gets a branch here.
 */
@Composable
private fun announcementText(type: HasAnnouncementTypeModel.Type, message: ConversationMessageUiModel): String =
    when (type) {
        HasAnnouncementTypeModel.Type.USER_ADDED -> stringResource(R.string.conversation_announcement_user_added, message.senderName)
        HasAnnouncementTypeModel.Type.USER_REMOVED -> stringResource(R.string.conversation_announcement_user_removed, message.senderName)
        HasAnnouncementTypeModel.Type.USER_LEFT -> stringResource(R.string.conversation_announcement_user_left, message.senderName)
        HasAnnouncementTypeModel.Type.TITLE_CHANGED -> stringResource(R.string.conversation_announcement_title_changed, message.senderName)
        HasAnnouncementTypeModel.Type.ICON_CHANGED -> stringResource(R.string.conversation_announcement_icon_changed, message.senderName)
    }

/**
 * Scrolls to the newest message and hides the button.
 */
internal fun scrollToBottomClick(
    scope: CoroutineScope,
    isScrollButtonVisible: MutableState<Boolean>,
    lazyListState: LazyListState,
): () -> Unit = {
    scope.launch {
        lazyListState.animateScrollToItem(0)
        isScrollButtonVisible.value = false
    }
}

/**
 * The text field and send button; the text is kept per conversation until it is sent. A message
 * not sent says why below the field.
 */
@Composable
private fun MessageComposer(
    modifier: Modifier,
    networkEid: String,
    conversation: ConversationUiModel?,
    viewModel: ConversationThreadViewModel = hiltViewModel(),
) {
    // Reads the thread view model through hiltViewModel for its sending flag, last sent eid and
    // errors.
    val state by viewModel.observeUiState()
    // Saved across recreation; the keys reset the draft to empty when the network or conversation
    // changes.
    var text by rememberSaveable(networkEid, conversation?.eid) { mutableStateOf("") }
    // Starts at the sent eid already in the state when this conversation's composer first appears,
    // so an older send never clears a new draft. Example: opened with last sent eid a, this holds
    // a; after a send the state holds b, which differs, so the text empties and this becomes b;
    // after a rotation it is still b, so nothing is cleared again.
    var clearedSentEid by rememberSaveable(networkEid, conversation?.eid) { mutableStateOf(state.lastSentEid) }
    LaunchedEffect(state.lastSentEid) {
        if (state.lastSentEid != null && state.lastSentEid != clearedSentEid) {
            text = ""
            clearedSentEid = state.lastSentEid
        }
    }
    // False while the conversation has not loaded or its other user is deleted; the field and the
    // send button are then both disabled.
    val canWrite = conversation != null && !conversation.isOtherUserDeleted
    Column(modifier = modifier.background(MaterialTheme.colorScheme.surface)) {
        // An empty message gets a fixed text; a refused one shows the message it carries, or a
        // generic text when there is none; null shows nothing.
        val error = when (val composerError = state.composerError) {
            ConversationThreadState.ComposerError.EmptyMessage -> stringResource(R.string.conversation_message_empty)
            is ConversationThreadState.ComposerError.Refused ->
                composerError.message ?: stringResource(R.string.conversation_message_not_sent)
            null -> null
        }
        error?.let {
            Text(
                text = it,
                style = defaultTextStyle,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.padding(8.dp),
        ) {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                enabled = canWrite,
                placeholder = { Text(stringResource(R.string.conversation_composer_hint)) },
                modifier = Modifier.weight(1f),
            )
            // Sends the text as typed, blank included, and does not clear it here; clearing waits
            // for a new sent eid. The button stays disabled while a send is in progress.
            IconButton(onClick = { viewModel.sendMessage(text) }, enabled = canWrite && !state.isSending) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = stringResource(R.string.conversation_send_content_description),
                )
            }
        }
    }
}
