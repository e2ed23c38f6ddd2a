/*
 * Unlike the other Has* interfaces, it does not extend Message.
 */
package com.vallelix.ui.models

/**
 * Implemented by messages that show who they were sent to as a badge; null when there is none to show.
 */
interface HasRecipientBadge {
    val recipientsBadge: RecipientsBadge?
}
