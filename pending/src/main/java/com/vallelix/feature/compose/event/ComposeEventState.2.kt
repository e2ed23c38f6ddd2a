package com.vallelix.feature.compose.event

import com.vallelix.extensions.empty
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel

/**
 * A null recipient name becomes an empty label, so the composed model never carries a null label.
 */
internal fun List<RecipientModel>.toComposeEventRecipients() = map {
    ComposeEventRecipientModel(it.eid, it.type.getRecipientType(), it.name ?: String.empty())
}

/**
 * Only NETWORK, GROUP and USER have a counterpart; any other type maps to NONE.
 */
internal fun RecipientModel.Type.getRecipientType() = when (this) {
    RecipientModel.Type.NETWORK -> RecipientType.NETWORK
    RecipientModel.Type.GROUP -> RecipientType.GROUP
    RecipientModel.Type.USER -> RecipientType.USER
    else -> RecipientType.NONE
}

internal fun EventModel.toComposeEventModel() = ComposeEventModel(
    eid = eid,
    recipients = recipients,
    title = title,
    body = body,
    startDate = startDate.toLocalDateTime(),
    // For all-day events the end date is shown one day earlier
    endDate = if (isAllDay) endDate.toLocalDateTime().minusDays(1) else endDate.toLocalDateTime(),
    location = location.name ?: String.empty(),
    isAllDay = isAllDay,
    headerImage = headerImage,
    hasCommentsEnabled = !restrictionState.isCommentDisabled,
    hasReactionsEnabled = !restrictionState.isReactionDisabled
)

/**
 * Maps a group's raw type string onto RecipientType by matching its type field. A string that
 * matches no entry becomes NONE rather than failing, so callers must tolerate NONE recipients.
 */
internal fun RecipientGroupModel.toComposeEventRecipients() = ComposeEventRecipientModel(
    eid = this.eid,
    type = RecipientType.entries.firstOrNull { it.type == this.type } ?: RecipientType.NONE,
    label = this.name
)

internal fun UserModel.toComposeEventRecipients() = ComposeEventRecipientModel(
    eid = this.eid,
    type = RecipientType.USER,
    label = this.name.fullName
)
