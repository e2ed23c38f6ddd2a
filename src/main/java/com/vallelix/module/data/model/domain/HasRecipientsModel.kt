/*
 * Adds a message's recipient count and the recipients listed with it.
 */
package com.vallelix.module.data.model.domain

/**
 * A message and who it was sent to; [numRecipients] may exceed the recipients that are listed.
 */
interface HasRecipientsModel : MessageModel {
    val numRecipients: Int
    val recipients: List<RecipientModel>
}
