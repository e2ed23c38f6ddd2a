/*
 * Adds a non-null title to a message.
 */
package com.vallelix.module.data.model.domain

interface HasTitleModel : MessageModel {
    val title: String
}
