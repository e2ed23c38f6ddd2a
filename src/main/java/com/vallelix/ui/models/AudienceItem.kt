/*
 * Two cases for a row adapter to switch on: User holds a nullable avatar url and response, Counter
 * holds a count.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasEventModel

/** One place in an event's audience row: a responder's avatar, or the count of those not shown. */
sealed class AudienceItem {
    data class User(val avatarUrl: String?, val response: HasEventModel.EventResponse?) : AudienceItem()
    data class Counter(val count: Int) : AudienceItem()
}
