/*
 * Both tile models fill pronoun from their authorPronoun field.
 */
package com.vallelix.ui.models

/**
 * A message showing its author's pronoun, when the network shows pronouns and the author set one.
 */
interface HasAuthorPronoun : Message {
    val pronoun: String?
}
