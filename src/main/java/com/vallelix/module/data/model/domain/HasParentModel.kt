/*
 * Links a message to the message it sits under, by that message's eid.
 */
package com.vallelix.module.data.model.domain

/**
 * A message placed under another one, such as a comment under a post; null when there is none.
 */
interface HasParentModel : MessageModel {
    val parentEid: String?
}
