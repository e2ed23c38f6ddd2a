/*
 * Adds a cover image to a message, by its upload identifier and its URL.
 */
package com.vallelix.module.data.model.domain

/**
 * A message with a cover image: [headerEid] identifies the uploaded image, [headerImage] is its
 * URL once known.
 */
interface HasHeaderImageModel : MessageModel {
    val headerImage: String?
    val headerEid: String?
}
