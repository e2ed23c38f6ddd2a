/*
 * Adds a reply count to Message; neither tile model implements it.
 */
package com.vallelix.ui.models

/**
 * A message with replies; numReplies counts them.
 */
interface HasReplies : Message {
    val numReplies: Int
}
