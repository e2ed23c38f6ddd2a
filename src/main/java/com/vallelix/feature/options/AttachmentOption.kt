/*
 * A closed set of attach-menu choices; only VideoGallery carries state, so a when over it must
 * handle all four cases.
 */
package com.vallelix.feature.options

/** What a composer's attach menu offers: a photo taken or picked, a video picked ([enabled] while it has none), a file. */
sealed class AttachmentOption {
    data object ImageCamera : AttachmentOption()
    data object ImageGallery : AttachmentOption()
    data class VideoGallery(val enabled: Boolean) : AttachmentOption()
    data object Attachment : AttachmentOption()
}
