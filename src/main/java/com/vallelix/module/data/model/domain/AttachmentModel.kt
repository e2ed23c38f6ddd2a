package com.vallelix.module.data.model.domain

/**
 * Something attached to a message: an uploaded file, image or video, or an embedded link.
 */
interface AttachmentModel : MessageModel
