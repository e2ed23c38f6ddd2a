package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.UploadModel

fun ComposeNewsModel.hasNoRecipient() = recipients.isEmpty()
/**
 * Any upload not yet in the Finished state counts, so a failed or in-progress upload keeps this
 * true.
 */
fun ComposeNewsModel.hasNotFinishedUploads() = uploads.any { it.state !is UploadModel.State.Finished }

/**
 * True if anything at all was entered, including an htmlBody or a pending upload.
 */
fun ComposeNewsModel.hasContent() = title.isNotBlank() ||
    body.isNotBlank() ||
    !htmlBody.isNullOrBlank() ||
    uploads.isNotEmpty() ||
    attachments.isNotEmpty()

/**
 * Needs a non-blank title plus a body, upload or attachment; unlike hasContent, htmlBody alone
 * does not count.
 */
fun ComposeNewsModel.hasEnoughContent() = title.isNotBlank() &&
    (
        body.isNotBlank() ||
            uploads.isNotEmpty() ||
            attachments.isNotEmpty()
        )
