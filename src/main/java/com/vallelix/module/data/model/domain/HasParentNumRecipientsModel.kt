/*
 * Adds the parent message's recipient count, which may be null.
 */
package com.vallelix.module.data.model.domain

interface HasParentNumRecipientsModel : MessageModel {
    val parentNumRecipients: Int?
}
