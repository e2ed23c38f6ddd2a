/*
 * A Message that may carry a single reply comment, which is null when there is none.
 */
package com.vallelix.ui.models

interface HasReply : Message {
    val reply: CommentUiModel?
}
