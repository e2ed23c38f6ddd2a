/*
 * Pairs each notification kind offered to the user with its response type, one entry per listed
 * NotificationTypeResponse value.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.NotificationTypeResponse

/** A kind of notification the user can have sent to them, by push or by e-mail. */
enum class NotificationItem(val type: NotificationTypeResponse) {
    /**
     * Nothing here maps back from a response type, so finding an entry for one means searching the
     * entries by their type.
     */
    UPDATE(NotificationTypeResponse.UPDATE),
    NEWS(NotificationTypeResponse.NEWS),
    EVENT(NotificationTypeResponse.EVENT),
    POLL(NotificationTypeResponse.POLL),
    TASK(NotificationTypeResponse.TASK),
    COMMENT(NotificationTypeResponse.COMMENT),
    CONVERSATION(NotificationTypeResponse.CONVERSATION),
    JOURNEY(NotificationTypeResponse.JOURNEY),
}
