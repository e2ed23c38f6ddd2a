/*
 * Turns a file download request into a StartFileDownload action for whoever owns the callback, and
 * supplies the localized download-started text.
 */
package com.vallelix.viewmodel.delegates.attachments

import com.vallelix.usecase.StringProvider
import javax.inject.Inject
import nl.vallelix.vallelix.R

interface AttachmentsViewModelDelegate {
    fun startDownload(fileName: String, url: String, mimeType: String)
    val downloadStartedText: String

    class Impl @Inject constructor(
        private val stringProvider: StringProvider
    ) : AttachmentsViewModelDelegate {

        /**
         * Must be assigned before startDownload runs, or the lateinit access throws.
         */
        lateinit var postAction: ((AttachmentsAction) -> Unit)

        override fun startDownload(fileName: String, url: String, mimeType: String) {
            postAction(AttachmentsAction.StartFileDownload(fileName, url, mimeType))
        }

        override val downloadStartedText: String
            get() = stringProvider.getStringById(R.string.DOWNLOAD_STARTED)
    }
}
