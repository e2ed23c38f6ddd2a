/*
 * The author's eid may be null, but a name is always present.
 */
package com.vallelix.ui.models

interface HasAuthor : Message {
    val authorEid: String?
    val authorName: String
}
