/*
 * Adds the text body of a message and its mentions.
 */
package com.vallelix.module.data.model.domain

interface HasBodyModel : MessageModel {
    val body: String
    val mentions: List<MentionModel>
}
