/*
 * Outcomes of attachment actions: the download started, or it failed with the caught throwable.
 */
package com.vallelix.viewmodel.delegates.attachments

import com.vallelix.viewmodel.rx.Result

sealed class AttachmentsResult : Result {
    data object DownloadStarted : AttachmentsResult()
    data class Error(val throwable: Throwable) : AttachmentsResult()
}
