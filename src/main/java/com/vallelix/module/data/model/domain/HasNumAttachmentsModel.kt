/*
 * Adds attachment counts to a message without needing the attachment list itself.
 */
package com.vallelix.module.data.model.domain

/**
 * How many attachments a message has, in all and per kind, even when they are not loaded.
 */
interface HasNumAttachmentsModel : MessageModel {
    val numAttachments: Int
    val numFiles: Int
    val numImages: Int
    val numVideos: Int
}
