/*
 * Builds a DownloadManager request for the file, with a title, a MIME type, a completion
 * notification and a Downloads destination named after the file. It adds the stored access token
 * as a Bearer header and hands the request to the system service.
 */
package com.vallelix.usecase

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.vallelix.util.SharedStorageUtils

/**
 * Downloads a file of a network into the device's Downloads folder through the system's download manager, signed
 * in as the user (the server's files need the access token).
 */
class DownloadFileUseCaseCo(
    private val context: Context,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /** Returns once the download is queued; the system shows its progress and the finished file. */
    fun execute(url: String, fileName: String, mimeType: String, networkEid: String) {
        // A blank URL throws IllegalArgumentException, and nothing is queued.
        require(url.isNotBlank()) { "file $fileName of network $networkEid has no URL" }
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setMimeType(mimeType)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        // Without a stored token the request is queued with no Authorization header.
        sharedStorageUtils.accessToken?.let { request.addRequestHeader("Authorization", "Bearer $it") }
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
