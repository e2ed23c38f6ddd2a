/*
 * Adds an HTML form of the message body, which may be null.
 */
package com.vallelix.module.data.model.domain

interface HasHtmlBodyModel : MessageModel {
    val htmlBody: String?
}
