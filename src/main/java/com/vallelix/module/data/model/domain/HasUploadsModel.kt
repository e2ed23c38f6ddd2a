/*
 * Adds the picked uploads to a draft message. HasUploadsModelImpl is a plain holder for those
 * uploads together with the base message fields.
 */
package com.vallelix.module.data.model.domain

/**
 * A message being composed with the files picked for it, uploaded or still uploading.
 */
interface HasUploadsModel : MessageModel {
    val uploads: List<UploadModel>
}

data class HasUploadsModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val uploads: List<UploadModel>,
) : HasUploadsModel
