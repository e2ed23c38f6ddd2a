/*
 * Adds acknowledgement counts and the user's own acknowledgement to a message.
 */
package com.vallelix.module.data.model.domain

/**
 * A message its readers can be asked to acknowledge.
 */
interface AcknowledgeableModel : MessageModel {
    val isAcknowledgeable: Boolean
    val numAcknowledged: Int
    val isAcknowledgedByUser: Boolean
}
