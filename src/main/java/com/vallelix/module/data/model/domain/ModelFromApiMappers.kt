/*
 * Maps the stored answer to an event onto the domain's event response.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A missing or unspecified answer is NONE.
 */
fun MessageResponse.RsvpStatus?.fromLegacy(): HasEventModel.EventResponse = when (this) {
    // Only the names change: YES becomes ATTEND and NO becomes DECLINE.
    MessageResponse.RsvpStatus.YES -> HasEventModel.EventResponse.ATTEND
    MessageResponse.RsvpStatus.MAYBE -> HasEventModel.EventResponse.MAYBE
    MessageResponse.RsvpStatus.NO -> HasEventModel.EventResponse.DECLINE
    MessageResponse.RsvpStatus.UNSPECIFIED, null -> HasEventModel.EventResponse.NONE
}
