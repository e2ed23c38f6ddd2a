/*
 * Adds a publication state to a message, always one of four values and never null.
 */
package com.vallelix.module.data.model.domain

/**
 * A message with a publication state, such as a news item that may still be a draft or be
 * scheduled for later.
 */
interface HasStatusModel : MessageModel {
    val status: Status

    enum class Status {
        PUBLISHED,
        SCHEDULED,
        DRAFT,
        DUPLICATED,
    }
}
