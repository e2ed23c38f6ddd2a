/*
 * Adds the author's identity, avatar and state to a message, and whether the author is external.
 */
package com.vallelix.module.data.model.domain

/**
 * Who wrote a message. [authorEid] and [authorName] are null when the author is unknown;
 * [authorAvatar] is "" when there is no avatar.
 */
interface HasAuthorModel : MessageModel {
    val authorEid: String?
    val authorAvatar: String
    val authorName: UserModel.Name?
    val authorState: UserModel.UserState
    val isExternalAuthor: Boolean
}
