/*
 * Extends a file attachment with the image's full URL, three preview URLs and its pixel
 * dimensions.
 */
package com.vallelix.module.data.model.domain

/**
 * An image with its full [url] and the preview sizes the server renders; width and height are
 * in pixels.
 */
interface ImageModel : FileAttachmentModel {
    val url: String
    val previewUrlBig: String
    val previewUrlSmall: String
    val previewUrlAttachment: String
    val width: Int
    val height: Int
}
