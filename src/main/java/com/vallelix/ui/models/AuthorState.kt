/*
 * Three cases, reported through HasUserAuthor.authorState by user-authored messages.
 */
package com.vallelix.ui.models

/**
 * The account state of a message's author as the UI uses it: an anonymized author can't be opened.
 */
enum class AuthorState {
    ACTIVE,
    DELETED,
    ANONYMIZED,
}
