/*
 * Adds the users named by a conversation message, such as those in an announcement.
 */
package com.vallelix.module.data.model.domain

/**
 * The users a conversation message concerns, such as those an announcement says were added or
 * removed; empty when it names none.
 */
interface HasParticipantsModel : MessageModel {
    val participants: List<UserModel>
}
