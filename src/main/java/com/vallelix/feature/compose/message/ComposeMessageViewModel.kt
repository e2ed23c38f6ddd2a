/*
 * Drives the screen for composing, editing and commenting on a message. Public methods turn UI
 * events into ComposeAction objects and pass them to postAction, which belongs to the CoViewModel
 * base that is built on the interactor. Each Result that comes back is folded into an immutable
 * ComposeState by stateReducer. Upload handling and composer bar handling are delegated to two
 * delegate implementations; init points their postAction at this view model, so their actions
 * share the same pipeline. The message eid saved by init is used again in onCleared to delete that
 * message from the compose repository.
 */
package com.vallelix.feature.compose.message

import com.giphy.sdk.core.models.Media
import com.vallelix.dagger.ComputationScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.feature.compose.composerbar.ComposerBarResult
import com.vallelix.feature.compose.composerbar.ComposerBarState
import com.vallelix.feature.compose.composerbar.ComposerBarViewModelDelegate
import com.vallelix.feature.compose.composerbar.TextFormatItemType
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.feature.uploads.UploadsResult
import com.vallelix.feature.uploads.UploadsViewModelDelegate
import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.ComposeRepository
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.NavigateToLocalVideoPlayer
import com.vallelix.ui.navigation.NavigateToVideoPlayer
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.util.NetworkUrlFactory
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import io.noties.markwon.Markwon
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.runBlocking
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Exposes the uploads and composer bar delegate interfaces through Kotlin class delegation, so
 * callers reach their members directly on this view model.
 */
@HiltViewModel
class ComposeMessageViewModel @Inject constructor(
    interactor: ComposeMessageInteractor,
    @UiScheduler val uiScheduler: Scheduler,
    @ComputationScheduler val computationScheduler: Scheduler,
    private val commonMappers: CommonMappers,
    private val stringProvider: StringProvider,
    private val attachmentUiMappers: AttachmentUiMappers,
    private val markwon: Markwon,
    private val networkUrlFactory: NetworkUrlFactory,
    private val logger: Logger,
    private val uploadsViewModelDelegate: UploadsViewModelDelegate.Impl,
    private val composerBarViewModelDelegate: ComposerBarViewModelDelegate.Impl,
    private val composeRepository: ComposeRepository
) : CoViewModel<Action, Result, ComposeState>(interactor),
    UploadsViewModelDelegate by uploadsViewModelDelegate,
    ComposerBarViewModelDelegate by composerBarViewModelDelegate {

    /**
     * Stays null until init runs. onCleared deletes a message from the repository only when this
     * is set.
     */
    private var messageEid: String? = null

    /**
     * This runs during construction, so both delegates are wired before any public method can be
     * called.
     */
    init {
        // Both delegates post their actions through this view model
        uploadsViewModelDelegate.postAction = ::postAction
        composerBarViewModelDelegate.postAction = ::postAction
    }

    /**
     * The starting state cannot send, and every OneShot event is empty. The text format map holds
     * an entry for each TextFormatItemType, all unchecked.
     */
    override fun getDefaultState() = ComposeState(
        message = OneShot.empty(),
        recipient = null,
        sendingSucceed = OneShot.empty(),
        composerBarState = ComposerBarState(
            false,
            textFormatCheckState = TextFormatItemType
                .entries
                .associateWith { false }
        ),
        status = ComposeState.Status.CAN_NOT_SEND,
        openImages = OneShot.empty(),
        receivedRealConversationEid = OneShot.empty(),
        showImageResizeConfirmation = OneShot.empty(),
        error = OneShot.empty(),
        uploadAttachmentFailed = OneShot.empty(),
        userSuggestions = null,
        images = emptyList(),
        videos = emptyList(),
        files = emptyList(),
        gifs = emptyList(),
        navigateTo = OneShot.empty(),
        editCommentCancelled = OneShot.empty(),
        showEmbedPlaceholder = false,
        embedUrl = null,
        editCommentData = OneShot.empty(),
        isShowUI = false,
        isResizingImage = false,
        profileAvatarUrl = null,
        showUnsavedChangesDialog = false,
        imageResizeConfirmation = null,
        showEditImagesBottomSheet = false
    )

    /**
     * OneShot fields carry one-time events such as errors and navigation, while plain fields hold
     * persistent UI flags. A result type not listed here is reported through the logger and leaves
     * the state unchanged.
     */
    override fun stateReducer(): (ComposeState, Result) -> ComposeState = { state, result ->
        when (result) {
            is ComposeResult.UserProfileLoaded -> state.copy(profileAvatarUrl = result.userModel.avatarUrl)
            is ComposeResult.MessageLoaded -> getMessageLoadedState(state, getMessageBody(result), result.message, result.isMarkdown)
            is ComposeResult.EditCommentLoaded -> getMessageLoadedState(state, result.message.body, result.message, false).copy(
                editCommentData = OneShot(ComposeState.EditCommentData(result.message.body, result.message.mentions))
            )
            is ComposeResult.UrlMetaLoadingStarted -> {
                // For example, if an embed URL is already in the state, the placeholder stays
                // false even when the result asks for it.
                state.copy(
                    // show placeholder only if there is no loaded meta
                    showEmbedPlaceholder = result.showEmbedPlaceholder && state.embedUrl == null
                )
            }
            // Finishing always hides the placeholder, whether or not metadata was found.
            ComposeResult.UrlMetaFinished -> state.copy(showEmbedPlaceholder = false)
            is ComposeResult.SuggestionsLoaded ->
                state.copy(
                    userSuggestions = UserSuggestions(
                        start = result.start,
                        end = result.end,
                        suggestions = result.users.map {
                            // Only eid, avatar, full name and user state reach the UI model. The
                            // start and end offsets are copied unchanged from the result.
                            UserUiModel(
                                eid = it.eid,
                                avatarUri = it.avatarUrl,
                                name = it.name.fullName,
                                userState = it.userState
                            )
                        }
                    )
                )
            // Setting the field to null hides the suggestion list.
            ComposeResult.ClearSuggestions -> state.copy(userSuggestions = null)
            // While the state is SENDING, status() returns it unchanged, so a MessageLoaded result
            // that arrives mid-send cannot switch it back to CAN_SEND.
            ComposeResult.SendStarted -> state.copy(status = ComposeState.Status.SENDING)
            is ComposeResult.SendFailed -> state.copy(
                error = OneShot(result.error),
                status = ComposeState.Status.CAN_SEND
            )
            is ComposeResult.ReceivedRealConversationEid -> state.copy(
                receivedRealConversationEid = OneShot(result.realConversationEid)
            )
            // Succeeding sets both a one-shot success event and a lasting SENDING_SUCCEED status.
            ComposeResult.SendFinished -> state.copy(
                sendingSucceed = OneShot(Unit),
                status = ComposeState.Status.SENDING_SUCCEED
            )
            is ComposeResult.UrlMetaFailed -> state.copy(
                error = OneShot(result.error)
            )
            is ComposeResult.ShowUIChanged -> {
                state.copy(isShowUI = result.isShow)
            }
            is ComposerBarResult -> {
                // The new composer bar state is computed from the current one by the delegated
                // getComposerBarStateForResult.
                state.copy(composerBarState = getComposerBarStateForResult(state.composerBarState, result))
            }
            // The dialog stays visible until HideUnsavedChangesDialog or CloseScreen clears the
            // flag.
            ComposeResult.ShowUnsavedChangesDialog -> state.copy(showUnsavedChangesDialog = true)
            ComposeResult.HideUnsavedChangesDialog -> state.copy(showUnsavedChangesDialog = false)
            ComposeResult.EditCommentCancelled -> state.copy(editCommentCancelled = OneShot(Unit))
            // Closing also clears the dialog flag, so the dialog does not stay set while the
            // screen is closing.
            ComposeResult.CloseScreen -> state.copy(navigateTo = OneShot(CloseScreen), showUnsavedChangesDialog = false)

            // Uploads Results
            UploadsResult.ShowEditImagesSheet -> state.copy(showEditImagesBottomSheet = true)
            // ShowEditImagesSheet sets this flag to true and this result clears it.
            UploadsResult.HideEditImagesSheet -> state.copy(showEditImagesBottomSheet = false)
            is UploadsResult.OpenImages -> state.copy(
                openImages = OneShot(
                    ComposeState.OpenImages(
                        imageUrls = result.imageUrls,
                        imageNames = result.imageNames,
                        selectedItemPosition = result.selectedItemPosition
                    )
                ),
                navigateTo = OneShot(
                    NavigateToImagesScreen(
                        imageUrls = result.imageUrls,
                        imageNames = result.imageNames,
                        position = result.selectedItemPosition,
                        messageType = result.messageType
                    )
                )
            )

            is UploadsResult.UploadFailed -> state.copy(uploadAttachmentFailed = OneShot(attachmentUiMappers.upload(result.upload)))
            is UploadsResult.ImageResizeRequired -> {
                // A resize confirmation raised from this screen always has isTypeHeader set to
                // false.
                val confirmation = ShowResizeImageConfirmation(result.imageUris, result.invalidImagesCount, isTypeHeader = false)
                // The confirmation is stored twice. The OneShot shows the dialog once, and the
                // plain field keeps the pending request until HideImageResizeConfirmation sets it
                // back to null.
                state.copy(
                    showImageResizeConfirmation = OneShot(confirmation),
                    imageResizeConfirmation = confirmation
                )
            }

            // ImageResizeFinished clears this flag, and so does ImageResizeError.
            UploadsResult.ImageResizeStarted -> state.copy(
                isResizingImage = true
            )

            UploadsResult.ImageResizeFinished -> state.copy(
                isResizingImage = false
            )

            UploadsResult.HideImageResizeConfirmation -> state.copy(imageResizeConfirmation = null)
            is UploadsResult.NavigateToVideoPlayer -> state.copy(
                navigateTo = OneShot(NavigateToVideoPlayer(hls = result.hls, url = result.url, name = result.name))
            )

            is UploadsResult.NavigateToLocalVideoPlayer -> state.copy(
                navigateTo = OneShot(NavigateToLocalVideoPlayer(localUri = result.localUri, name = result.name))
            )

            is UploadsResult.ImageResizeError -> state.copy(error = OneShot(result.throwable), isResizingImage = false)
            is UploadsResult.Error -> state.copy(error = OneShot(result.throwable))
            else -> {
                // The simple class name identifies which result type has no branch above.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                state
            }
        }
    }

    /**
     * File attachments and uploads are merged into one list and split by type into files, images
     * and videos. GIFs come from the embedded attachments instead. The video button is enabled
     * only when there are no videos, and the image buttons only when there are neither images nor
     * videos. For example, two images and no videos leave the video button on and the image
     * buttons off, while one video turns both off.
     */
    private fun getMessageLoadedState(state: ComposeState, messageBody: CharSequence, message: ComposeMessageModel, isMarkdown: Boolean): ComposeState {
        val allAttachments = attachmentUiMappers.fileAttachments(message.attachments) + attachmentUiMappers.uploads(message.uploads)
        val images = allAttachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.IMAGE }
        val videos = allAttachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.VIDEO }
        // Only the first recipient is shown. With no recipients the field becomes null.
        return state.copy(
            message = OneShot(messageBody),
            recipient = message.recipients.firstOrNull()?.let { commonMappers.mapToRecipientUiModel(it) },
            embedUrl = embedUrl(message),
            files = allAttachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.FILE },
            images = images,
            videos = videos,
            gifs = attachmentUiMappers.embeddedAttachments(message.attachments),
            status = status(message, state.status, isMarkdown),
            composerBarState = state.composerBarState.copy(
                isVideoButtonEnabled = videos.isEmpty(),
                isImageButtonsEnabled = images.isEmpty() && videos.isEmpty()
            )
        )
    }

    /**
     * Works out whether the message can be sent from the current status, the state of its uploads,
     * its recipients and its content.
     */
    private fun status(message: ComposeMessageModel, state: ComposeState.Status, isMarkdown: Boolean): ComposeState.Status {
        // A send in progress is never overridden by a reload.
        if (state == ComposeState.Status.SENDING) return state
        // A single upload that has not reached Finished blocks sending, even when the rest of the
        // message is ready.
        if (message.uploads.any { it.state !is UploadModel.State.Finished }) return ComposeState.Status.CAN_NOT_SEND
        // Sending needs a recipient, or a COMMENT type, and also some content. For example, a
        // comment with no recipients and the markdown body "hi" gives CAN_SEND. A message with a
        // recipient, a blank body and no attachments or uploads gives CAN_NOT_SEND. Only the body
        // that matches isMarkdown is checked.
        return if (
            (message.recipients.isNotEmpty() || message.type == MessageModel.Type.COMMENT) &&
            (
                message.attachments.isNotEmpty() ||
                    message.uploads.isNotEmpty() ||
                    (if (isMarkdown) message.markdownBody.isNotBlank() else message.body.isNotBlank())
                )
        ) {
            ComposeState.Status.CAN_SEND
        } else {
            ComposeState.Status.CAN_NOT_SEND
        }
    }

    /**
     * A stored markdown body is used as is. When it is empty, a body is built from the message
     * with markwon and the user network path. Non-markdown messages get a spannable body instead.
     */
    private fun getMessageBody(result: ComposeResult.MessageLoaded): CharSequence =
        if (result.isMarkdown) {
            // getNetworkPath blocks the calling thread, but this fallback only runs when
            // markdownBody is empty.
            result.message.markdownBody.ifEmpty { commonMappers.createMarkdownBody(markwon, result.message, getNetworkPath()) }
        } else {
            commonMappers.createSpannableBody(result.message)
        }

    /**
     * Embed URLs that carry a giphyId are skipped here. The first remaining one becomes the embed
     * preview, and null means there is none.
     */
    private fun embedUrl(message: HasAttachmentsModel): AttachmentUiModel.Url? {
        return message.attachments.filterIsInstance<EmbedUrlModel>()
            .find { it.giphyId == null }
            ?.let(commonMappers::embedUrl)
    }

    /**
     * Returns null when there are no recipients or the first recipient has no type.
     */
    private fun recipientIconText(message: HasRecipientsModel): String? =
        message.recipients.firstOrNull()?.type?.let { stringProvider.getRecipientIconText(it) }

    /**
     * Network recipients get a name from stringProvider. Every other type uses its own name, which
     * may be null.
     */
    private fun recipientName(recipient: RecipientModel): String? =
        when (recipient.type) {
            RecipientModel.Type.NETWORK -> stringProvider.getNetworkRecipientName()
            else -> recipient.name
        }

    /**
     * Call this before the other methods, because it saves the eid that onCleared uses. When
     * editing an external message, the recipient is left as loaded. Otherwise the given recipient
     * is applied with no name and fromGroupList set to false.
     */
    fun init(
        messageEid: String,
        messageType: MessageModel.Type,
        recipientEid: String? = null,
        recipientType: RecipientModel.Type? = null,
        threadEid: String? = null,
        isEditExternalMessage: Boolean,
        isEditMessage: Boolean,
        isMarkdown: Boolean,
        editCommentEid: String? = null
    ) {
        this.messageEid = messageEid
        postAction(ComposeAction.LoadData(messageEid, messageType, recipientType, threadEid, isMarkdown, editCommentEid))
        if (!isEditExternalMessage) {
            setRecipient(messageEid, messageType, recipientEid, recipientType, null, false)
        }
    }

    /**
     * Reloads the data for the comment with no thread eid and with markdown off.
     */
    fun editCommentConsumed(
        messageEid: String,
        messageType: MessageModel.Type,
        recipientType: RecipientModel.Type? = null,
        editCommentEid: String? = null
    ) {
        postAction(ComposeAction.LoadData(messageEid, messageType, recipientType, null, false, editCommentEid))
    }

    fun setRecipient(
        messageEid: String,
        messageType: MessageModel.Type,
        recipientEid: String?,
        recipientType: RecipientModel.Type?,
        recipientName: String?,
        fromGroupList: Boolean
    ) {
        // Avatar and group domain type are always null on this path. Only setGroupRecipient fills
        // them.
        postAction(ComposeAction.UpdateRecipient(messageEid, messageType, recipientEid, recipientType, fromGroupList, recipientName, null, null))
    }

    /**
     * Groups of the NETWORK type map to the NETWORK recipient type, and every other group type
     * maps to GROUP. The raw group type, name and avatar are passed along too.
     */
    fun setGroupRecipient(messageEid: String, selectedRecipient: GroupSelectionActivity.SelectedRecipientExtra.Group, messageType: MessageModel.Type) {
        val groupEid = selectedRecipient.groupEid
        val groupType = if (selectedRecipient.groupType == GroupType.NETWORK) RecipientModel.Type.NETWORK else RecipientModel.Type.GROUP
        val groupName = selectedRecipient.groupName
        val groupAvatar = selectedRecipient.avatarUrl
        val groupDomainType = selectedRecipient.groupType
        postAction(ComposeAction.UpdateRecipient(messageEid, messageType, groupEid, groupType, false, groupName, groupAvatar, groupDomainType))
    }

    /**
     * runBlocking suspends nothing. It holds the calling thread until the suspending lookup
     * returns.
     */
    fun getNetworkPath() = runBlocking { networkUrlFactory.getNetworkPath(NetworkUrlFactory.UrlTypes.USER) }

    /**
     * Each text change posts BodyChanged before CheckUrl.
     */
    fun bodyChanged(
        messageEid: String,
        text: CharSequence,
        messageType: MessageModel.Type,
        isMarkdown: Boolean = false,
        mentions: List<MentionModel> = emptyList()
    ) {
        postAction(ComposeAction.BodyChanged(messageEid, text, isMarkdown, mentions))
        postAction(ComposeAction.CheckUrl(messageEid, text, messageType))
    }

    fun checkMentions(messageEid: String, text: CharSequence, start: Int, end: Int) {
        postAction(ComposeAction.CheckMentions(messageEid, text, start, end))
    }

    fun discardChanges(messageEid: String, messageType: MessageModel.Type) {
        postAction(ComposeAction.DiscardChanges(messageEid, messageType))
    }

    /**
     * New uploads are removed through the uploads delegate. Saved attachments are removed by id
     * through the interactor.
     */
    fun deleteAttachment(messageEid: String, attachment: ComposeAttachmentUiModel) {
        if (attachment.isNewUpload) {
            deleteUpload(attachment)
        } else {
            postAction(ComposeAction.DeleteAttachment(messageEid, attachment.id))
        }
    }

    fun deleteUrlMeta(messageEid: String, meta: AttachmentUiModel.Url) {
        postAction(ComposeAction.DeleteUrlMeta(messageEid, meta.eid))
    }

    fun sendMessage(
        messageEid: String,
        text: CharSequence,
        isMarkdown: Boolean,
        isEditComment: Boolean = false,
        mentions: List<MentionModel> = emptyList()
    ) {
        // The isEditComment argument is sent as the action's isEdit flag.
        postAction(ComposeAction.Send(messageEid, text, isEdit = isEditComment, isMarkdown = isMarkdown, mentions = mentions))
    }

    fun clearUserSuggestions() {
        postAction(ComposeAction.ClearSuggestions)
    }

    /**
     * The caller passes the status it currently shows, so the back action can decide whether
     * unsaved changes need the dialog.
     */
    fun backClick(messageEid: String, status: ComposeState.Status) {
        postAction(ComposeAction.OnBackClick(messageEid, status))
    }

    /**
     * Confirming the dialog posts the same DiscardChanges action as discardChanges.
     */
    fun confirmUnsavedChangesDialog(messageEid: String, messageType: MessageModel.Type) {
        postAction(ComposeAction.DiscardChanges(messageEid, messageType))
    }

    fun cancelUnsavedChangesDialog() {
        postAction(ComposeAction.CancelUnsavedChangesDialog)
    }

    fun cancelEditComment(messageEid: String) {
        postAction(ComposeAction.CancelEditComment(messageEid))
    }

    fun giphySelected(messageEid: String, media: Media, messageType: MessageModel.Type) {
        postAction(ComposeAction.SelectGiphy(messageEid, media, messageType))
    }

    /**
     * The uploads delegate is cleared first. The message stored by init is then deleted from the
     * repository before the base class cleans up. If init never ran, nothing is deleted.
     */
    override fun onCleared() {
        uploadsViewModelDelegate.onCleared()
        messageEid?.let { composeRepository.deleteMessage(it) }
        super.onCleared()
    }
}
