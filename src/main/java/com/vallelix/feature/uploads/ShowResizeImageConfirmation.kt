/*
 * Holds a list of image URIs, an invalid-image count and a header-type flag together as one
 * immutable value.
 */
package com.vallelix.feature.uploads

data class ShowResizeImageConfirmation(
    val imageUris: List<String>,
    val invalidImagesCount: Int,
    val isTypeHeader: Boolean
)
