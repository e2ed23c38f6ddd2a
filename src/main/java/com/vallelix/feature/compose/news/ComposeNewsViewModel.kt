/*
 * Drives the screen for composing or editing a news item. Public methods turn user input into
 * actions posted to the CoViewModel pipeline backed by ComposeNewsInteractor, and stateReducer
 * folds each resulting Result into one immutable ComposeNewsState. Header image and upload
 * handling come from two delegates whose actions are routed into the same pipeline, so their
 * results also land in stateReducer. Short-lived UI signals such as dialogs, navigation and errors
 * are wrapped in OneShot, while lasting flags are plain fields. init(newsEid) must run before any
 * method that reads newsEid, onCleared included.
 */
package com.vallelix.feature.compose.news

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.vallelix.feature.compose.composerbar.ComposerBarState
import com.vallelix.feature.compose.composerbar.TextFormatItemType
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.HeaderImageResults
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.feature.uploads.UploadsResult
import com.vallelix.feature.uploads.UploadsViewModelDelegate
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToLocalVideoPlayer
import com.vallelix.ui.navigation.NavigateToVideoPlayer
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.composer.ComposeHeaderImageViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.launch
import java.io.File
import java.time.LocalDateTime
import java.time.ZonedDateTime

/**
 * Implements both delegate interfaces by forwarding to the injected Imp and Impl instances, so
 * callers reach header image and upload methods directly on this view model.
 */
@Suppress("LongParameterList")
@HiltViewModel
class ComposeNewsViewModel @Inject constructor(
    private val composeNewsInteractor: ComposeNewsInteractor,
    private val composerHeaderViewModelDelegate: ComposeHeaderImageViewModelDelegate.Imp,
    private val uploadsViewModelDelegate: UploadsViewModelDelegate.Impl,
    private val attachmentUiMappers: AttachmentUiMappers,
    private val logger: Logger,
    private val commonMappers: CommonMappers,
) : CoViewModel<Action, Result, ComposeNewsState>(composeNewsInteractor),
    ComposeHeaderImageViewModelDelegate by composerHeaderViewModelDelegate,
    UploadsViewModelDelegate by uploadsViewModelDelegate {
    init {
        // Points both delegates at this view model's postAction, so the actions they create enter
        // the same pipeline and their results reach stateReducer.
        uploadsViewModelDelegate.postAction = ::postAction
        composerHeaderViewModelDelegate.postAction = ::postAction
    }
    /**
     * Set only by init. Every method that goes through newsEid.let, and onCleared, reads it, so
     * calling any of them before init throws UninitializedPropertyAccessException.
     */
    private lateinit var newsEid: String
    fun init(newsEid: String) {
        this.newsEid = newsEid
    }

    /**
     * The starting state has nothing loaded, sending disabled through CAN_NOT_SEND, every OneShot
     * empty and every text format entry mapped to false.
     */
    override fun getDefaultState(): ComposeNewsState =
        ComposeNewsState(
            news = null,
            isSingleRecipient = false,
            duplicateNewsEnabled = false,
            showCoverImageMenu = OneShot.empty(),
            openPublishDatePicker = OneShot.empty(),
            events = OneShot.empty(),
            coverImage = null,
            headerBackgroundEid = OneShot.empty(),
            lastCapturedCoverImageEmptyFile = null,
            lastCapturedCoverImageFile = null,
            lastCroppedCoverImageFile = null,
            cropImage = OneShot.empty(),
            checkImageResolution = OneShot.empty(),
            openRecipientList = OneShot.empty(),
            hideKeyboard = OneShot.empty(),
            showDiscardMessage = OneShot.empty(),
            toggleAttachMenu = OneShot.empty(),
            showAttachmentOptions = OneShot.empty(),
            files = emptyList(),
            images = emptyList(),
            videos = emptyList(),
            status = ComposeNewsState.Status.CAN_NOT_SEND,
            sendingSucceed = OneShot.empty(),
            recipientRemovedByUser = false,
            error = OneShot.empty(),
            uploadAttachmentFailed = OneShot.empty(),
            showImageResizeConfirmation = OneShot.empty(),
            openImages = OneShot.empty(),
            isResizingImage = false,
            isUploadHeaderImageInProgress = false,
            profileAvatarUrl = null,
            recipients = emptyList(),
            composerBarState = ComposerBarState(
                false,
                textFormatCheckState = TextFormatItemType.entries.map { it to false }.toMap(),
            ),
            showUnsavedChangesDialog = false,
            navigateTo = OneShot.empty(),
            imageResizeConfirmation = null,
            showEditImagesBottomSheet = false,
            defaultCoverImageUrl = null,
            isScheduled = false,
        )

    /**
     * Maps the current state and one Result to the next state through copy. The capture and crop
     * branches also start file deletions. Any result not listed falls to the else branch, which
     * reports its class name and returns the state unchanged.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun stateReducer(): (ComposeNewsState, Result) -> ComposeNewsState = { state, result ->
        when (result) {
            is ComposeNewsResult.LoadNewsDone -> {
                // Saved attachments and pending uploads are split by type into files, images and videos
                val allAttachments = attachmentUiMappers.fileAttachments(result.news.attachments) +
                    attachmentUiMappers.uploads(result.news.uploads)
                // Kept in a variable because it is used twice: as the videos list and to gate the
                // composer buttons.
                val videoAttachments = allAttachments.filter {
                    it.type == ComposeAttachmentUiModel.AttachmentType.VIDEO
                }
                // Any video among the attachments disables both the image and video buttons. For
                // example, one video plus two images gives false for both, while two images alone
                // leave both true. status is recomputed from the loaded news, but it stays SENDING
                // while a send is in flight.
                state.copy(
                    news = result.news,
                    duplicateNewsEnabled = result.duplicateNewsEnabled,
                    files = allAttachments.filter {
                        it.type == ComposeAttachmentUiModel.AttachmentType.FILE
                    },
                    images = allAttachments.filter {
                        it.type == ComposeAttachmentUiModel.AttachmentType.IMAGE
                    },
                    videos = videoAttachments,
                    toggleAttachMenu = OneShot(isAttachMenuVisible(result.news)),
                    status = status(result.news, state.status),
                    recipients = result.news.recipients.map(commonMappers::mapToRecipientUiModel),
                    defaultCoverImageUrl = result.defaultCoverImageUrl,
                    profileAvatarUrl = result.profileAvatarUrl,
                    composerBarState = state.composerBarState.copy(
                        isImageButtonsEnabled = videoAttachments.isEmpty(),
                        isVideoButtonEnabled = videoAttachments.isEmpty(),
                    ),
                )
            }
            // Once SENDING is set, status() keeps it even if a LoadNewsDone arrives before the
            // send ends.
            ComposeNewsResult.SendStarted -> {
                state.copy(status = ComposeNewsState.Status.SENDING)
            }
            is ComposeNewsResult.SendFailed -> {
                // A failed send makes sending possible again and raises the error once.
                state.copy(error = OneShot(result.error), status = ComposeNewsState.Status.CAN_SEND)
            }
            is ComposeNewsResult.SendFinished -> {
                // The whole SendFinished result is handed to the UI through sendingSucceed.
                state.copy(
                    status = ComposeNewsState.Status.SENDING_SUCCEED,
                    sendingSucceed = OneShot(result),
                )
            }
            is ComposeNewsResult.DefaultRecipientLoaded -> {
                state.copy(
                    isSingleRecipient = result.isSingleRecipient,
                )
            }
            // Opens the picker at the draft's publishAt, or at the current time when no news is
            // loaded or it has no publish date.
            ComposeNewsResult.OpenDateTimePicker -> {
                state.copy(
                    openPublishDatePicker = OneShot(
                        ComposeNewsState.ShowPublishDatePicker(
                            state.news?.publishAt ?: ZonedDateTime.now(),
                        )
                    ),
                )
            }
            is ComposeNewsResult.ToggleScheduledPublication -> {
                state.copy(
                    isScheduled = result.isScheduled,
                )
            }
            is HeaderImageResults.ShowHeaderImageMenu -> {
                // The menu only learns whether a cover image is already set.
                state.copy(
                    showCoverImageMenu =
                        OneShot(ShowCoverImageMenu(state.coverImage != null)),
                )
            }
            HeaderImageResults.OpenCaptureImageAttachment -> {
                state.copy(events = OneShot(Events.CAPTURE_HEADER_IMAGE))
            }
            HeaderImageResults.OpenSelectImageAttachment -> {
                state.copy(events = OneShot(Events.SELECT_HEADER_IMAGE))
            }
            is HeaderImageResults.HeaderImageCaptureStarted -> {
                // Remembers the file the camera will write into. It is treated as empty until
                // ImageCaptureDone moves it into lastCapturedCoverImageFile.
                state.copy(
                    lastCapturedCoverImageEmptyFile = result.file,
                )
            }
            HeaderImageResults.ImageCaptureDone -> {
                // The previous capture is deleted before its reference is replaced, so only the
                // newest captured file is tracked.
                deleteFile(state.lastCapturedCoverImageFile)

                // The camera target file now holds the captured image
                state.copy(
                    lastCapturedCoverImageEmptyFile = null,
                    lastCapturedCoverImageFile = state.lastCapturedCoverImageEmptyFile,
                    checkImageResolution = OneShot(
                        state.lastCapturedCoverImageEmptyFile?.toURI().toString()
                    ),
                )
            }
            is HeaderImageResults.OpenImageCropper -> {
                state.copy(
                    cropImage = OneShot(CoverImage(result.uri)),
                    imageResizeConfirmation = null,
                )
            }
            is HeaderImageResults.OnImageCropDone -> {
                // Both the raw capture and the previous crop are deleted. The crop result then
                // becomes the tracked cropped file and the new cover image.
                deleteFile(state.lastCapturedCoverImageFile)
                deleteFile(state.lastCroppedCoverImageFile)
                state.copy(
                    lastCroppedCoverImageFile = File(result.uri),
                    coverImage = CoverImage(result.uri),
                )
            }
            HeaderImageResults.UploadHeaderImageInProgress -> {
                state.copy(
                    isUploadHeaderImageInProgress = true,
                )
            }
            is HeaderImageResults.UploadHeaderImageDone -> {
                // Clears the progress flag and emits the eid of the uploaded image once.
                state.copy(
                    isUploadHeaderImageInProgress = false,
                    headerBackgroundEid = OneShot(result.eid),
                )
            }
            is HeaderImageResults.DeleteHeaderImage -> {
                // Only the references are cleared here and no file is deleted in this branch. Any
                // pending crop request is also dropped.
                state.copy(
                    coverImage = null,
                    lastCapturedCoverImageEmptyFile = null,
                    lastCapturedCoverImageFile = null,
                    lastCroppedCoverImageFile = null,
                    cropImage = OneShot.empty(),
                )
            }
            is HeaderImageResults.UploadHeaderImageError -> {
                // A failed header upload also drops any pending resize confirmation.
                state.copy(
                    isUploadHeaderImageInProgress = false,
                    error = OneShot(result.error),
                    imageResizeConfirmation = null,
                )
            }
            is HeaderImageResults.ImageResizeRequired -> {
                // A header is a single image, so the confirmation carries one uri, a count of 1
                // and the header flag set to true.
                val showImageResizeConfirmation =
                    ShowResizeImageConfirmation(
                        listOf(result.uri), 1, true
                    )
                // The same object is emitted once through showImageResizeConfirmation and kept in
                // imageResizeConfirmation. It stays there until ImageResizeStarted,
                // OpenImageCropper, UploadHeaderImageError or HideImageResizeConfirmation sets it
                // back to null.
                state.copy(
                    showImageResizeConfirmation = OneShot(
                        showImageResizeConfirmation
                    ),
                    imageResizeConfirmation = showImageResizeConfirmation,
                )
            }
            is HeaderImageResults.ImageResizeStarted -> {
                state.copy(
                    imageResizeConfirmation = null,
                )
            }
            is HeaderImageResults.ImageResizeError -> {
                // Unlike the uploads resize error, this branch leaves isResizingImage untouched.
                state.copy(
                    error = OneShot(result.error),
                )
            }
            is ComposeNewsResult.OpenRecipientList -> {
                state.copy(
                    openRecipientList = OneShot(Unit),
                )
            }
            is ComposeNewsResult.HideKeyboard -> {
                state.copy(
                    hideKeyboard = OneShot(Unit),
                )
            }
            is ComposeNewsResult.ShowDiscardMessageDialog -> {
                state.copy(
                    showDiscardMessage = OneShot(result.show),
                )
            }
            is ComposeNewsResult.ToggleAttachMenuVisibility -> {
                state.copy(
                    toggleAttachMenu = OneShot(result.visible),
                )
            }
            is ComposeNewsResult.ShowAttachmentOptions -> {
                state.copy(
                    showAttachmentOptions = OneShot(result.options),
                )
            }
            is ComposeNewsResult.RecipientLoadedByEid -> {
                // Loading a recipient by eid resets the flag, while RecipientRemoved sets it. The
                // flag therefore reflects only the most recent of the two.
                state.copy(
                    recipientRemovedByUser = false,
                )
            }
            is ComposeNewsResult.RecipientRemoved -> {
                state.copy(
                    recipientRemovedByUser = true,
                )
            }
            ComposeNewsResult.ShowUnsavedChangesDialog -> {
                state.copy(showUnsavedChangesDialog = true)
            }
            ComposeNewsResult.HideUnsavedChangesDialog -> {
                state.copy(showUnsavedChangesDialog = false)
            }
            ComposeNewsResult.CloseScreen -> {
                // The unsaved-changes dialog is hidden in the same state update that emits the
                // close navigation.
                state.copy(showUnsavedChangesDialog = false, navigateTo = OneShot(CloseScreen))
            }
            // The edit images sheet is a plain flag, not a OneShot, so it stays shown until
            // HideEditImagesSheet arrives.
            UploadsResult.ShowEditImagesSheet -> state.copy(showEditImagesBottomSheet = true)
            UploadsResult.HideEditImagesSheet -> state.copy(showEditImagesBottomSheet = false)
            is UploadsResult.OpenImages -> {
                state.copy(
                    openImages = OneShot(
                        ComposeNewsState.OpenImages(result.imageUrls, result.imageNames, result.selectedItemPosition)
                    )
                )
            }

            is UploadsResult.UploadFailed -> state.copy(uploadAttachmentFailed = OneShot(attachmentUiMappers.upload(result.upload)))
            is UploadsResult.ImageResizeRequired ->
                state.copy(
                    showImageResizeConfirmation =
                        OneShot(
                            ShowResizeImageConfirmation(
                                imageUris = result.imageUris,
                                invalidImagesCount = result.invalidImagesCount,
                                isTypeHeader = false
                            )
                        ),
                    imageResizeConfirmation = ShowResizeImageConfirmation(
                        imageUris = result.imageUris,
                        invalidImagesCount = result.invalidImagesCount,
                        isTypeHeader = false
                    )
                )
            // isResizingImage stays true from this result until ImageResizeFinished or
            // UploadsResult.ImageResizeError resets it.
            UploadsResult.ImageResizeStarted ->
                state.copy(
                    isResizingImage = true,
                )
            UploadsResult.ImageResizeFinished ->
                state.copy(
                    isResizingImage = false,
                )
            // Clears only the persistent confirmation. showImageResizeConfirmation is left as it
            // is.
            UploadsResult.HideImageResizeConfirmation ->
                state.copy(
                    imageResizeConfirmation = null
                )
            is UploadsResult.NavigateToVideoPlayer -> {
                // Both video results go through navigateTo. A remote video carries its hls, url
                // and name, while a local one carries its local uri and name.
                state.copy(
                    navigateTo = OneShot(NavigateToVideoPlayer(result.hls, result.url, result.name)),
                )
            }
            is UploadsResult.NavigateToLocalVideoPlayer -> {
                state.copy(
                    navigateTo = OneShot(
                        NavigateToLocalVideoPlayer(result.localUri, result.name)
                    ),
                )
            }
            is UploadsResult.ImageResizeError -> {
                state.copy(
                    isResizingImage = false,
                    error = OneShot(result.throwable),
                )
            }
            is ComposeNewsResult.Error -> {
                state.copy(error = OneShot(result.error))
            }
            else -> {
                // The unexpected result is reported through the logger rather than thrown, and the
                // state is returned unchanged.
                logger.report("Unhandled result: ${result::class.java.simpleName}")
                state
            }
        }
    }

    /**
     * && binds tighter than ||, so the menu is visible when the body is null or empty, or when it
     * has text and loseFormattingAcknowledged is true. For example, a body with text and no
     * acknowledgement gives false, and an empty body gives true whatever the flag says.
     */
    private fun isAttachMenuVisible(news: ComposeNewsModel) =
        !news.htmlBody.isNullOrEmpty() && news.loseFormattingAcknowledged || news.htmlBody.isNullOrEmpty()

    /**
     * Checks run in order. SENDING is kept first. A missing recipient or an unfinished upload then
     * blocks sending. Only after that does content decide: a draft with a recipient, finished
     * uploads and enough content gives CAN_SEND, and the same draft with one upload still running
     * gives CAN_NOT_SEND.
     */
    private fun status(news: ComposeNewsModel, currentStatus: ComposeNewsState.Status): ComposeNewsState.Status =
        if (currentStatus == ComposeNewsState.Status.SENDING) {
            currentStatus
        } else if (
            news.hasNoRecipient() || news.hasNotFinishedUploads()
        ) {
            ComposeNewsState.Status.CAN_NOT_SEND
        } else if (news.hasEnoughContent()) {
            ComposeNewsState.Status.CAN_SEND
        } else {
            ComposeNewsState.Status.CAN_NOT_SEND
        }

    /**
     * An edited news item is loaded from the server into its draft first.
     */
    fun loadNews(isEditing: Boolean) = newsEid.let { postAction(ComposeNewsAction.LoadNews(it, isEditing)) }

    /**
     * Posts the stored eid so the interactor can resolve the default recipient for this draft.
     */
    fun loadDefaultRecipient() = newsEid.let { postAction(ComposeNewsAction.LoadDefaultRecipient(it)) }

    fun openDatePicker() = postAction(ComposeNewsAction.OpenDateTimePicker)

    /**
     * Launches the deletion in viewModelScope instead of running it inline in the reducer. A null
     * file is skipped, the Boolean from File.delete is ignored, and the job is cancelled if the
     * scope is.
     */
    private fun deleteFile(file: File?) {
        viewModelScope.launch { file?.delete() }
    }

    /**
     * The LocalDateTime is passed through as chosen. The picker itself was opened with a
     * ZonedDateTime.
     */
    fun publishDateSelected(selectedDate: LocalDateTime) =
        newsEid.let { postAction(ComposeNewsAction.PublishDateSelected(it, selectedDate)) }

    /**
     * isFirstLoad defaults to false, so only callers that pass true mark the initial recipient
     * load.
     */
    fun loadRecipient(recipientEid: String, isFirstLoad: Boolean = false) =
        newsEid.let {
            postAction(
                ComposeNewsAction.LoadRecipient(
                    newsEid = it,
                    recipientEid = recipientEid,
                    isFirstLoad = isFirstLoad
                )
            )
        }

    /**
     * Uses the newsEid argument, not the stored one, so the caller decides which draft the header
     * background is saved to.
     */
    fun saveHeaderBackgroundEid(headerBackgroundEid: String?, newsEid: String) =
        postAction(
            ComposeNewsAction.SaveHeaderBackground(
                newsEid = newsEid,
                headerBackgroundEid = headerBackgroundEid,
            )
        )

    /**
     * Opening the recipient list needs no eid; the reducer answers with the openRecipientList
     * OneShot.
     */
    fun onSelectRecipientClicked() = postAction(ComposeNewsAction.OpenRecipientList)

    fun onRemoveRecipientClicked() = newsEid.let { postAction(ComposeNewsAction.RemoveRecipient(it)) }

    fun isAcknowledgeableChanged(value: Boolean) =
        newsEid.let { postAction(ComposeNewsAction.IsAcknowledgeableChanged(it, value)) }

    fun allowCommentAndReactionChanged(value: Boolean) =
        newsEid.let { postAction(ComposeNewsAction.AllowCommentAndReactionChanged(it, value)) }

    fun toggleCommentable(value: Boolean) =
        newsEid.let { postAction(ComposeNewsAction.ToggleCommentable(it, value)) }

    fun toggleReactable(value: Boolean) =
        newsEid.let { postAction(ComposeNewsAction.ToggleReactable(it, value)) }

    fun onBackPressed() = newsEid.let { postAction(ComposeNewsAction.BackPressed(it)) }

    fun onTitleTextChanged(toString: String) =
        newsEid.let { postAction(ComposeNewsAction.TitleTextChanged(it, toString)) }

    fun onBodyTextChanged(toString: String) =
        newsEid.let { postAction(ComposeNewsAction.BodyTextChanged(it, toString)) }

    /**
     * After this action, isAttachMenuVisible can show the menu for a draft whose body has text.
     */
    fun setLoseFormattingAcknowledged(value: Boolean) =
        newsEid.let { postAction(ComposeNewsAction.SetLoseFormattingAcknowledged(it, value)) }

    /**
     * Visibility goes straight into the action, and the reducer echoes it through
     * toggleAttachMenu.
     */
    fun onToggleAttachMenuVisibility(visible: Boolean) = postAction(
        ComposeNewsAction.ToggleAttachMenuVisibility(visible)
    )

    fun attachMediaClicked() =
        newsEid.let { postAction(ComposeNewsAction.AttachMediaClicked(it)) }

    /**
     * A new upload is removed through the uploads delegate, without an action for the interactor.
     * An already saved attachment is deleted by posting its id together with the stored eid.
     */
    fun deleteAttachment(attachment: ComposeAttachmentUiModel) =
        if (attachment.isNewUpload) uploadsViewModelDelegate.deleteUpload(attachment) else newsEid.let { eid ->
            postAction(ComposeNewsAction.DeleteAttachment(eid, attachment.id))
        }

    fun toggleScheduledPublication(isScheduled: Boolean) =
        newsEid.let {
            postAction(
                ComposeNewsAction.ToggleScheduledPublication(
                    newsEid = it,
                    isScheduled = isScheduled
                )
            )
        }

    /**
     * editing is passed through so the interactor can tell an edit of a published item from a new
     * send.
     */
    fun onSendClicked(editing: Boolean) =
        newsEid.let {
            postAction(
                ComposeNewsAction.SendClicked(
                    newsEid = it,
                    editing = editing
                )
            )
        }

    /**
     * The eid and status come from the caller rather than from the stored newsEid and the current
     * state.
     */
    fun backClick(messageEid: String, status: ComposeNewsState.Status) = postAction(
        ComposeNewsAction.OnBackClick(
            messageEid = messageEid,
            status = status
        )
    )

    /**
     * Confirming the dialog discards the changes for the eid passed in. CloseScreen then hides the
     * dialog and closes the screen.
     */
    fun confirmUnsavedChangesDialog(messageEid: String) = postAction(
        ComposeNewsAction.DiscardChanges(
            messageEid = messageEid,
        )
    )

    fun cancelUnsavedChangesDialog() = postAction(
        ComposeNewsAction.CancelUnsavedChangesDialog
    )

    /**
     * Clears the interactor's composer state for this draft first, then the uploads delegate, and
     * only then calls super.onCleared, which cancels viewModelScope.
     */
    override fun onCleared() {
        composeNewsInteractor.clearComposerState(newsEid)
        uploadsViewModelDelegate.onCleared()
        super.onCleared()
    }
}
