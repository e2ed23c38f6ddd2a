/*
 * Adds the Markdown form of the message body, which is never null.
 */
package com.vallelix.module.data.model.domain

interface HasMarkDownBodyModel : MessageModel {
    val markdownBody: String
}
