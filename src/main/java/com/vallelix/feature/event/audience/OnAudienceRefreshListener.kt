/*
 * A single callback in which the answer filtered on and its member count travel together.
 */
package com.vallelix.feature.event.audience

import com.vallelix.module.data.model.api.response.MessageResponse

/** Told by an audience page how many members gave its answer, once the page has loaded them. */
interface OnAudienceRefreshListener {
    fun onRefresh(rsvpFilter: MessageResponse.RsvpStatus, attendingCount: Int)
}
