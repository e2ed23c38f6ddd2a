/*
 * Holds the screen state for composing or editing an event and converts domain events, recipients,
 * recipient groups and users into the composer's own models. Values that persist across renders,
 * such as the cover image files, status and recipient list, sit beside OneShot wrappers for
 * dialogs, pickers, errors and navigation.
 */
package com.vallelix.feature.compose.event

import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.extensions.empty
import com.vallelix.feature.compose.message.RecipientUiModel
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.feature.uploads.ShowResizeImageConfirmation
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.io.File
import java.time.ZoneId

/**
 * The id comes from UiStateWithIdDelegate by interface delegation, so it is outside the primary
 * constructor: equals and hashCode ignore it, and each copy() builds a new delegate.
 */
data class ComposeEventState(
    val showCoverImageMenu: OneShot<ShowCoverImageMenu>,
    val events: OneShot<Events>,
    val dateTimePickerIntent: OneShot<EventDateTimeRenderer.EventDateTimeType>,
    val lastCapturedCoverImageEmptyFile: File?,
    val lastCapturedCoverImageFile: File?,
    val lastCroppedCoverImageFile: File?,
    val cropImage: OneShot<CoverImage>,
    val coverImage: CoverImage?,
    val eventModel: ComposeEventModel?,
    val headerBackgroundEid: OneShot<String>,
    val selectRecipient: OneShot<String>,
    val status: Status? = null,
    val error: OneShot<Throwable>,
    val isEditing: Boolean = false,
    val isUploadHeaderImageInProgress: Boolean = false,
    val showImageResizeConfirmation: OneShot<ShowResizeImageConfirmation>,
    val imageResizeConfirmation: ShowResizeImageConfirmation?,
    val checkImageResolution: OneShot<String>,
    val profileAvatarUrl: String?,
    val recipients: List<RecipientUiModel>,
    val defaultCoverImageUrl: String?,
    val sendingSucceed: OneShot<Unit>,
    val showUnsavedChangesDialog: Boolean,
    val navigateTo: OneShot<NavigateTo>,
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * A null status means none has been set, which is the default.
     */
    enum class Status {
        CAN_CREATE,
        CAN_NOT_CREATE,
        SENDING,
        SENDING_SUCCEED
    }

    enum class ComposerEventType {
        PRIVATE_EVENT,
        PUBLIC_EVENT,
        EDIT_EVENT
    }
}

/**
 * Each recipient keeps its eid; a null name becomes an empty string.
 */
internal fun List<RecipientModel>.toComposeEventRecipients() = map {
    ComposeEventRecipientModel(it.eid, it.type.getRecipientType(), it.name ?: String.empty())
}

/**
 * Any type other than these three maps to NONE.
 */
internal fun RecipientModel.Type.getRecipientType() = when (this) {
    RecipientModel.Type.NETWORK -> RecipientType.NETWORK
    RecipientModel.Type.GROUP -> RecipientType.GROUP
    RecipientModel.Type.USER -> RecipientType.USER
    else -> RecipientType.NONE
}

/**
 * Zoned dates are moved to the device's default zone and stored as local date-times. If an all-day
 * event ends at the midnight one day after its start, start and end show the same day.
 */
internal fun EventModel.toComposeEventModel() = ComposeEventModel(
    eid = eid,
    recipients = recipients,
    title = title,
    body = body,
    startDate = startDate.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime(),
    // For all-day events the end date is shown one day earlier
    endDate = endDate.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime().let { if (isAllDay) it.minusDays(1) else it },
    location = location.name ?: String.empty(),
    isAllDay = isAllDay,
    headerBackgroundUrl = headerImage,
    headerAttachmentEid = headerEid,
    isCommentable = !restrictionState.isCommentDisabled,
    isReactable = !restrictionState.isReactionDisabled
)

/**
 * The type is found by matching each RecipientType's type value to the group's type; no match
 * gives NONE.
 */
internal fun RecipientGroupModel.toComposeEventRecipients() = ComposeEventRecipientModel(
    eid = this.eid,
    type = RecipientType.entries.firstOrNull { it.type == this.type } ?: RecipientType.NONE,
    name = this.name
)

/**
 * Users always map to USER, named by their full name.
 */
internal fun UserModel.toComposeEventRecipients() = ComposeEventRecipientModel(
    eid = this.eid,
    type = RecipientType.USER,
    name = this.name.fullName
)
