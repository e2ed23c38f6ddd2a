package com.vallelix.module.data.model.domain

/** A file on the device to be uploaded: its uri (or path), its name and its mime type. */
data class LocalAttachment(
    val uri: String,
    val fileName: String,
    val mimeType: String,
)
