/*
 * A Message naming its recipients by an optional name plus an optional count of further
 * recipients.
 */
package com.vallelix.ui.models

interface HasRecipientTitle : Message {
    val recipientName: String?
    @Deprecated("Use recipientName and moreRecipientsCount")
    val recipientTitle: RecipientTitle?
    val moreRecipientsCount: Int?
}
