package com.vallelix.ui.models

/**
 * A message showing its author; authorEid is null when the author is unknown.
 */
interface HasAuthor : Message {
    val authorEid: String?
    val authorName: String
    val isExternalAuthor: Boolean
}
