/*
 * Maps the author embedded in a message response to author fields. With no embedded author, the
 * eid and name are null, the avatar is "" and isExternalAuthor is false; a missing full name
 * becomes "".
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Reads the embedded author. An explicit user state wins; otherwise a deleted author is DELETED
 * and any other ACTIVE.
 */
class LegacyHasAuthorModel(message: MessageResponse) :
    HasAuthorModel, MessageModel by LegacyMessageModel(message) {
    private val author = message.embedded?.author

    override val authorEid: String? = author?.eid
    override val authorAvatar: String = author?.avatarThumbnailUrl.orEmpty()
    override val authorName: UserModel.Name? = author?.let {
        UserModel.Name(
            fullName = it.fullName.orEmpty(),
            first = it.name?.firstName,
            last = it.name?.familyName,
        )
    }
    /**
     * Example: when UserState.fromString gives null and isDeleted is true, the result is DELETED.
     * With no embedded author isDeleted is not true, so the state is ACTIVE unless fromString
     * yields a state.
     */
    override val authorState: UserModel.UserState = UserModel.UserState.fromString(author?.userState)
        ?: if (author?.isDeleted == true) UserModel.UserState.DELETED else UserModel.UserState.ACTIVE
    override val isExternalAuthor: Boolean = author?.isExternal == true
}
