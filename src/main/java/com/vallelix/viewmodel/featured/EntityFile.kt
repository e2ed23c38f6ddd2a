package com.vallelix.viewmodel.featured

/** A featured file as the file preview opens it. */
data class EntityFile(
    val eid: String,
    val name: String,
    val fileUrl: String?,
    val mimeType: String,
)
