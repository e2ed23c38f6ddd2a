/*
 * Holds the immutable state of the message composer: draft text, recipient, mention suggestions,
 * attachments split by kind, send status, dialog flags, and events wrapped in OneShot, such as
 * navigation, errors and image resize prompts. The flags in the class body are computed once, when
 * an instance is built, from the suggestions and attachment lists. Identity comes from
 * UiStateWithIdDelegate through interface delegation.
 */
package com.vallelix.feature.compose.message

import com.vallelix.feature.compose.composerbar.ComposerBarState
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class ComposeState(
    val message: OneShot<CharSequence?>,
    val recipient: RecipientUiModel?,
    val userSuggestions: UserSuggestions?,
    val embedUrl: AttachmentUiModel.Url?,
    val showEmbedPlaceholder: Boolean,
    val files: List<ComposeAttachmentUiModel>,
    val images: List<ComposeAttachmentUiModel>,
    val videos: List<ComposeAttachmentUiModel>,
    val gifs: List<ComposeAttachmentUiModel>,
    val status: Status,
    val isShowUI: Boolean,
    val receivedRealConversationEid: OneShot<String>,
    val sendingSucceed: OneShot<Unit>,
    val error: OneShot<Throwable?>,
    val uploadAttachmentFailed: OneShot<ComposeAttachmentUiModel>,
    val showImageResizeConfirmation: OneShot<ShowResizeImageConfirmation>,
    val openImages: OneShot<OpenImages>,
    val isResizingImage: Boolean,
    val profileAvatarUrl: String?,
    val composerBarState: ComposerBarState,
    val showUnsavedChangesDialog: Boolean,
    val navigateTo: OneShot<NavigateTo?>,
    val imageResizeConfirmation: ShowResizeImageConfirmation?,
    val showEditImagesBottomSheet: Boolean,
    val editCommentData: OneShot<EditCommentData?>,
    val editCommentCancelled: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * The footer shows when there are no suggestions, when their list is null, or when it is
     * empty. One suggestion hides the footer and shows the suggestion list, so the two flags are
     * always opposite.
     */
    val isShowFooterLayout: Boolean = userSuggestions?.suggestions.isNullOrEmpty()
    val isShowUserSuggestions: Boolean = !isShowFooterLayout
    /**
     * Only items in videos whose isVideo is true count here, and likewise for images with isImage
     * below.
     */
    val hasVideoAttachment: Boolean = videos.any { it.isVideo }
    val hasImageAttachment: Boolean = images.any { it.isImage }

    enum class Status {
        CAN_SEND, CAN_NOT_SEND, SENDING, SENDING_SUCCEED
    }

    data class OpenImages(val imageUrls: List<String>, val imageNames: List<String?>, val selectedItemPosition: Int)

    data class EditCommentData(
        val body: String,
        val mentions: List<MentionModel>
    )

}
