/*
 * Extends a file attachment with its upload name and its download address.
 */
package com.vallelix.module.data.model.domain

/**
 * A plain file; [filename] is the name it was uploaded under, [fileUrl] where to download it.
 */
interface FileModel : FileAttachmentModel {
    val filename: String
    val fileUrl: String
}
