/*
 * Adds the creation date of a message, which is never null.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasDateModel : MessageModel {
    val createdDate: Date
}
