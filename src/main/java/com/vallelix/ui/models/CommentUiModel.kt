/*
 * Holds the values the UI uses to show one comment, as an immutable data class. Implementing many
 * small capability interfaces lets shared code read reactions, author, timestamps, attachments,
 * options or replies through just the trait it needs.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel

/**
 * Equality and copy use only these constructor values. isLocked overrides no interface, so only
 * code holding this concrete type can read it.
 */
data class CommentUiModel(
    override val eid: String,
    override val reactions: Reactions,
    override val hasOptions: Boolean,
    override val body: Body,
    override val isPostingFailed: Boolean,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val timeStamp: Long,
    override val timeStampDisplay: String,
    override val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val permissions: String,
    override val deletedText: String?,
    override val translation: Translation? = null,
    override val numReplies: Int = 0,
    override val isParentCommentDeleted: Boolean,
    override val restrictionState: RestrictableModel.State,
    val isLocked: Boolean,
    override val options: List<OptionType>,
    override val reply: CommentUiModel?
) : Reactable, HasOptions, HasTimestamp, HasAttachments, HasAvatar, HasAuthor, HasUserAuthor,
    Deletable, HasBody, Translatable, HasPostingFailed, HasAuthorPronoun,
    HasReplies, HasDeletableParentComment, Restrictable, HasEmbeddedOptions, HasReply {
    /**
     * Fixed to COMMENT and declared in the body, so it stays out of equals, hashCode, copy and
     * toString.
     */
    override val type = MessageModel.Type.COMMENT
}
