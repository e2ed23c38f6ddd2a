/*
 * Both tile models implement it; the list may be empty.
 */
package com.vallelix.ui.models

/**
 * A message with attachments (images, files, videos, links) as shown.
 */
interface HasAttachments : Message {
    val attachments: List<AttachmentUiModel>
}
