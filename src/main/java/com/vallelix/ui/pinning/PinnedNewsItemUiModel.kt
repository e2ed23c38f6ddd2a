/*
 * Holds the display state of a pinned news item as one immutable value, with fields for author,
 * pinning, body, restriction, acknowledgement and recipients. It implements several shared UI
 * interfaces so code written against any one of them can read the matching fields without knowing
 * the concrete type.
 */
package com.vallelix.ui.pinning

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.models.Acknowledgeable
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.HasPinner
import com.vallelix.ui.models.HasRecipientTitle
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.RecipientTitle
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.ui.models.Restrictable

/**
 * As a data class, equality and copy cover every constructor property, so a change such as
 * numAcknowledged going from 3 to 4 yields an instance unequal to the old one.
 */
data class PinnedNewsItemUiModel(
    override val eid: String,
    val title: String,
    val headerImageUrl: String?,
    override val permissions: String,

    override val timeStamp: Long,
    override val timeStampDisplay: String,
    override val isEdited: Boolean,

    override val authorAvatar: String,
    override val authorEid: String?,
    override val authorName: String,
    override val pronoun: String?,

    override val pinInfo: CharSequence,
    override val pinInfoAnnotatedString: AnnotatedString?,

    val recipientsBadge: RecipientsBadge?,
    val borderVisible: Boolean,
    override val restrictionState: RestrictableModel.State,
    override val body: Body,

    override val isAcknowledgeable: Boolean,
    override val isAcknowledgedByUser: Boolean,
    override val numAcknowledged: Int,

    override val recipientTitle: RecipientTitle?,
    override val recipientName: String?,
    override val moreRecipientsCount: Int?,
) : HasTimestamp, HasAuthor, HasAvatar, HasPinner, HasAuthorPronoun, Restrictable,
    HasBody, Acknowledgeable, HasRecipientTitle {
    /**
     * Declared in the body rather than the constructor, so it is always NEWS and is left out of
     * equals, hashCode, copy and toString.
     */
    override val type = MessageModel.Type.NEWS
}
