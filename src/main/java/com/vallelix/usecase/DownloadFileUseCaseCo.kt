package com.vallelix.usecase

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Hands a file of the network to the system's download manager, which saves it to Downloads and shows its
 * progress; the request carries the user's access token, as the network's files need it.
 */
class DownloadFileUseCaseCo @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    fun execute(url: String, fileName: String, mimeType: String, networkEid: String) {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setMimeType(mimeType)
            .addRequestHeader("Authorization", "Bearer ${sharedStorageUtils.accessToken}")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
