package com.vallelix.controller.push.notifier.internal

import com.vallelix.controller.push.notifier.entities.Payload

/**
 * Representation of a raw notification payload that should be formatted.
 *
 * Intended to be used as a single encapsulation of a notification, as opposed to several disjoint groups
 * of information which are difficult to track.
 */
internal data class RawNotification(
    internal val meta: Payload.Meta,
    internal val alerting: Payload.Alerts,
    internal val header: Payload.Header,
    internal val content: Payload.Content
)
