/*
 * Adds to a message the user behind a conversation announcement.
 */
package com.vallelix.module.data.model.domain

/**
 * The user who caused a conversation announcement, e.g. who added someone or changed the title;
 * null when the message names none.
 */
interface HasOriginatorModel : MessageModel {
    val originator: UserModel?
}
