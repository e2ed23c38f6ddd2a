/*
 * Plain values passed between the composer and its view model about the cover image: the image
 * itself, which source to open, and the menu request.
 */
package com.vallelix.feature.header

/** The cover image of a composed post: the local file (a cropped image) shown in the composer's header. */
data class CoverImage(val uri: String)

/** What the composer opens for its cover image: the camera or the image picker. */
enum class Events {
    CAPTURE_HEADER_IMAGE,
    SELECT_HEADER_IMAGE,
}

/** Asks the composer to show the cover image menu; [hasCoverImage] offers removing the present one too. */
data class ShowCoverImageMenu(val hasCoverImage: Boolean)
