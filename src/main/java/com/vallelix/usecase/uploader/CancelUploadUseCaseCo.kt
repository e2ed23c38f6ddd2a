/*
 * Deletes an upload from the upload repository by its id.
 */
package com.vallelix.usecase.uploader

import javax.inject.Inject

/** Drops an upload of a message being composed: unfinished it is no longer waited for, finished it isn't attached. */
class CancelUploadUseCaseCo @Inject constructor(private val uploadRepository: UploadRepository) {
    /**
     * Returns whatever deleteUpload returns; this is not a suspend function.
     */
    fun execute(uploadId: Long) = uploadRepository.deleteUpload(uploadId)
}
