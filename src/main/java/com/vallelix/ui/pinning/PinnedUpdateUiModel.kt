/*
 * Holds what a pinned update row shows: recipient, time, body, author, pin text, attachments,
 * restriction state and translation. Every field except borderVisible overrides a property from
 * one of the shared Has*, Restrictable or Translatable interfaces, so code written against those
 * interfaces can read this model directly.
 */
package com.vallelix.ui.pinning

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.HasAttachments
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.HasPinner
import com.vallelix.ui.models.HasRecipientTitle
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.RecipientTitle
import com.vallelix.ui.models.Restrictable
import com.vallelix.ui.models.Translatable
import com.vallelix.ui.models.Translation

/**
 * As a data class, equals, hashCode, toString and copy are generated from the constructor values
 * only, so two models with the same values compare equal.
 */
data class PinnedUpdateUiModel(
    override val eid: String,
    override val recipientTitle: RecipientTitle?,
    override val recipientName: String?,
    override val moreRecipientsCount: Int?,
    override val permissions: String,
    override val timeStamp: Long,
    override val timeStampDisplay: String,
    override val isEdited: Boolean,
    override val body: Body,
    // Author attributes
    override val authorAvatar: String,
    override val authorEid: String?,
    override val authorName: String,
    override val pronoun: String?,
    // Pinner attributes
    override val pinInfo: CharSequence,
    override val pinInfoAnnotatedString: AnnotatedString?,
    // UI state
    val borderVisible: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val restrictionState: RestrictableModel.State,
    override val translation: Translation?
) : HasRecipientTitle,
    HasAuthor,
    HasAvatar,
    HasBody,
    HasTimestamp,
    HasPinner,
    HasAttachments,
    HasAuthorPronoun,
    Restrictable,
    Translatable {
    /**
     * Declared in the body, not the constructor, so every instance reports UPDATE, copy cannot
     * change it, and equals and hashCode ignore it.
     */
    override val type = MessageModel.Type.UPDATE
}
