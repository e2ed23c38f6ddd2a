/*
 * Adds the playback and size fields a video attachment needs on top of the file fields it
 * inherits.
 */
package com.vallelix.module.data.model.domain

/**
 * A video: [url] downloads the original, [hls] streams it (null until transcoded), [previewUrl]
 * is a still frame. Width and height are -1 when unknown.
 */
interface VideoModel : FileAttachmentModel {
    val previewUrl: String
    val hls: String?
    val url: String
    val viewsCount: Int
    val width: Int
    val height: Int
}
