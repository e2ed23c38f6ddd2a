/*
 * Adds the tags attached to a message, as a list.
 */
package com.vallelix.module.data.model.domain

interface HasTagsModel : MessageModel {
    val tags: List<TagModel>
}
