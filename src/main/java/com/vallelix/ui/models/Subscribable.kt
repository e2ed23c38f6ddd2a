/*
 * Extends Message with one flag: whether the user follows it.
 */
package com.vallelix.ui.models

/** A message the user can follow (be told of its new comments and changes). */
interface Subscribable : Message {
    val isSubscribed: Boolean
}
