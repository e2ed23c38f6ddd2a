/*
 * Adds the author's pronouns to a message, or null when they are absent.
 */
package com.vallelix.module.data.model.domain

/**
 * Profile details of an author that is a user.
 */
interface HasUserAuthorModel : MessageModel {
    val authorPronouns: PronounsModel?
}
