/*
 * Actions the attachments interactor accepts; a download request carries name, URL and MIME type.
 */
package com.vallelix.viewmodel.delegates.attachments

import com.vallelix.viewmodel.rx.Action

sealed class AttachmentsAction : Action {
    data class StartFileDownload(
        val fileName: String,
        val url: String,
        val mimeType: String
    ) : AttachmentsAction()
}
