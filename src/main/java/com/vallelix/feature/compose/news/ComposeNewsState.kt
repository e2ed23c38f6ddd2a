/*
 * Provides predicates over ComposeNewsModel and the immutable screen state of the news composer.
 * Values that are meant to be consumed once, such as dialogs, navigation, pickers and errors, are
 * wrapped in OneShot, while lasting display data such as status, recipients, attachment lists and
 * flags are plain fields. Only news and isSingleRecipient have defaults, so every other field must
 * be supplied when a state is built. The UiStateWithId contract is delegated to a
 * UiStateWithIdDelegate instance.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.composerbar.ComposerBarState
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.compose.message.RecipientUiModel
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.feature.options.AttachmentOption
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.io.File
import java.time.ZonedDateTime
import kotlin.Unit

fun ComposeNewsModel.hasNoRecipient() = recipients.isEmpty()
/**
 * This is true as soon as one upload is in any state other than Finished, and an empty upload list
 * gives false.
 */
fun ComposeNewsModel.hasNotFinishedUploads() = uploads.any { it.state !is UploadModel.State.Finished }

/**
 * Any single non-empty part is enough. A title or body made only of whitespace does not count, and
 * a null htmlBody is treated like a blank one.
 */
fun ComposeNewsModel.hasContent() = title.isNotBlank() ||
    body.isNotBlank() ||
    !htmlBody.isNullOrBlank() ||
    uploads.isNotEmpty() ||
    attachments.isNotEmpty()

/**
 * This is stricter than hasContent, because a non-blank title is required and htmlBody is ignored.
 * For example, title "A" with only htmlBody "<p>x</p>" gives hasContent true but hasEnoughContent
 * false.
 */
fun ComposeNewsModel.hasEnoughContent() = title.isNotBlank() &&
    (
        body.isNotBlank() ||
            uploads.isNotEmpty() ||
            attachments.isNotEmpty()
        )

/**
 * news stays null until a state with the loaded model is built, so readers of this state must
 * handle its absence.
 */
data class ComposeNewsState(
    val news: ComposeNewsModel? = null,
    val isSingleRecipient: Boolean = false,
    val duplicateNewsEnabled: Boolean,
    val showCoverImageMenu: OneShot<ShowCoverImageMenu>,
    val openPublishDatePicker: OneShot<ShowPublishDatePicker>,
    val events: OneShot<Events>,
    val coverImage: CoverImage?,
    val headerBackgroundEid: OneShot<String>,
    val lastCapturedCoverImageEmptyFile: File?,
    val lastCapturedCoverImageFile: File?,
    val lastCroppedCoverImageFile: File?,
    val cropImage: OneShot<CoverImage>,
    val checkImageResolution: OneShot<String>,
    val openRecipientList: OneShot<Unit>,
    val hideKeyboard: OneShot<Unit>,
    val showDiscardMessage: OneShot<Boolean>,
    val toggleAttachMenu: OneShot<Boolean>,
    val showAttachmentOptions: OneShot<Set<AttachmentOption>>,
    val files: List<ComposeAttachmentUiModel>,
    val images: List<ComposeAttachmentUiModel>,
    val videos: List<ComposeAttachmentUiModel>,
    val status: Status,
    val sendingSucceed: OneShot<ComposeNewsResult.SendFinished>,
    val recipientRemovedByUser: Boolean,
    val error: OneShot<Throwable>,
    val uploadAttachmentFailed: OneShot<ComposeAttachmentUiModel>,
    val showImageResizeConfirmation: OneShot<ShowResizeImageConfirmation>,
    val openImages: OneShot<OpenImages>,
    val isResizingImage: Boolean,
    val isUploadHeaderImageInProgress: Boolean,
    val profileAvatarUrl: String?,
    val recipients: List<RecipientUiModel>,
    val composerBarState: ComposerBarState,
    val showUnsavedChangesDialog: Boolean,
    val navigateTo: OneShot<NavigateTo>,
    val imageResizeConfirmation: ShowResizeImageConfirmation?,
    val showEditImagesBottomSheet: Boolean,
    val defaultCoverImageUrl: String?,
    val isScheduled: Boolean,
) : UiStateWithId by UiStateWithIdDelegate() {

    enum class Status {
        CAN_SEND,
        CAN_NOT_SEND,
        SENDING,
        SENDING_SUCCEED,
    }

    data class ShowPublishDatePicker(val date: ZonedDateTime)

    data class OpenImages(val imageUrls: List<String>, val imageNames: List<String>, val selectedItemPosition: Int)
}
