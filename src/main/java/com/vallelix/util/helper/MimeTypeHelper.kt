/*
 * Resolves a picked file's name, size and MIME type from its Uri string, and at each step falls
 * back when the source knows less. getMimeType first calls getFileNameAndSizeBytes for the name,
 * so it queries the provider even when the resolver already knows the type.
 */
package com.vallelix.util.helper

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URLConnection
import javax.inject.Inject

/** What a picked file (a content or file Uri) is: its name, size and MIME type. */
class MimeTypeHelper @Inject constructor(@ApplicationContext private val context: Context) {

    fun getFileNameAndSizeBytes(fileUri: String): Pair<String, Long> {
        val uri = Uri.parse(fileUri)
        // File Uris are read from disk rather than through the resolver. File.length gives 0 for a
        // file that does not exist.
        if (uri.scheme == "file") return File(uri.path!!).let { it.name to it.length() }
        // Only DISPLAY_NAME and SIZE are projected, so column 0 is the name and column 1 the size.
        // A null cursor or an empty result falls through to the fallback.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0) to cursor.getLong(1)
        }
        // The last fallback is the last path segment, or the raw string if there is none, with
        // size 0.
        return (uri.lastPathSegment ?: fileUri) to 0L
    }

    fun getMimeType(fileUri: String): String {
        val uri = Uri.parse(fileUri)
        val name = getFileNameAndSizeBytes(fileUri).first
        // The resolver's type comes first, then the extension, then a guess from the name, then a
        // generic binary type. For example, if the resolver has no type for photo.JPG, the
        // extension is looked up in lower case as jpg.
        return context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: URLConnection.guessContentTypeFromName(name)
            ?: "application/octet-stream"
    }
}
