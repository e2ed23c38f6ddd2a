/*
 * Maps domain event answers and statuses back to the response enums, the reverse of the mappers
 * that read them.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * NONE goes out as UNSPECIFIED. A null answer, which reads in as NONE, therefore returns as
 * UNSPECIFIED, not null.
 */
fun HasEventModel.EventResponse.toMessageRsvpStatus(): MessageResponse.RsvpStatus = when (this) {
    HasEventModel.EventResponse.ATTEND -> MessageResponse.RsvpStatus.YES
    HasEventModel.EventResponse.MAYBE -> MessageResponse.RsvpStatus.MAYBE
    HasEventModel.EventResponse.DECLINE -> MessageResponse.RsvpStatus.NO
    HasEventModel.EventResponse.NONE -> MessageResponse.RsvpStatus.UNSPECIFIED
}

/**
 * No status (null) means no status filter, so it stays null.
 */
fun HasStatusModel.Status?.toMessageStatus(): MessageResponse.Status? = when (this) {
    // Unlike LegacyHasStatusModel, which reads a missing status as PUBLISHED, this keeps PUBLISHED
    // and null apart.
    HasStatusModel.Status.PUBLISHED -> MessageResponse.Status.PUBLISHED
    HasStatusModel.Status.SCHEDULED -> MessageResponse.Status.SCHEDULED
    HasStatusModel.Status.DRAFT -> MessageResponse.Status.DRAFT
    HasStatusModel.Status.DUPLICATED -> MessageResponse.Status.DUPLICATED
    null -> null
}
