/*
 * Adds the name, MIME type and size shared by uploaded files and images.
 */
package com.vallelix.module.data.model.domain

/**
 * An uploaded attachment: [size] is in bytes.
 */
interface FileAttachmentModel : AttachmentModel {
    val name: String
    val mimeType: String
    val size: Long
}
