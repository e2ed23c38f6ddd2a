/*
 * Marks a Message that also reports a comment count, possibly null.
 */
package com.vallelix.ui.models

interface Commentable : Message {
    val numComments: Int?
}
