package com.vallelix.module.data.model.api.request

import java.time.LocalTime

/**
 * The do-not-disturb settings sent to the user's dnd resource; the same fields the server answers
 * with in [com.vallelix.module.data.model.api.response.DndResponse].
 */
data class DndRequest(
    val dndEnabled: Boolean,
    val scheduleEnabled: Boolean,
    val start: LocalTime?,
    val end: LocalTime?,
)
