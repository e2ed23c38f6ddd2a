/*
 * Adds an optional publishing date to a message, which may be past or future.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

/**
 * A message that is, or will be, published at [publishAt]; null when no date is set.
 */
interface HasPublishDateModel : MessageModel {
    val publishAt: ZonedDateTime?
}
