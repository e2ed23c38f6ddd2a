/*
 * Holds a bubbled date plus a nullable recent-commenter count and a nullable MessageResponse
 * reason.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

data class BubbleModel(
    val bubbled: Date,
    val numRecentCommenters: Int?,
    val reason: MessageResponse.BubbleReason?
)
