/*
 * Classifies MIME type strings as supported image, video or directory.
 */
package com.vallelix.module.data.other

/**
 * Exact, case-sensitive match against a fixed list; a null receiver returns false.
 */
fun String?.isImageMimeTypeSupported() =
    arrayOf(
        "image/gif",
        "image/jpeg",
        "image/jp2",
        "image/bmp",
        "image/png",
        "image/webp",
        "image/heic",
        "image/heif",
    ).contains(this)

fun String.isVideoMimeType() = startsWith("video/")

fun String.isDirectoryMimeType() = this == "inode/directory"
