/*
 * Gives a link attachment the fields that describe the link and its preview: the target URL,
 * preview text, provider, thumbnail and sizes.
 */
package com.vallelix.module.data.model.domain

/**
 * A link embedded in a message with the preview the server fetched for it. [urlType] is the
 * server's embed type ("video", "gif" or a plain link); [giphyId] is set for GIFs picked from
 * Giphy.
 */
interface EmbedUrlModel : AttachmentModel {
    val url: String
    val urlType: String
    val thumbnailUrl: String
    val title: String
    val description: String
    val providerUrl: String
    val thumbnailHeight: Int
    val thumbnailWidth: Int
    val giphyId: String?
    val width: Int
    val height: Int
}
