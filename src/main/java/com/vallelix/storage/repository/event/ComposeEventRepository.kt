/*
 * Keeps event drafts in one StateFlow map keyed by eid. Every save or delete replaces the whole
 * map, and getFlow maps it to a single eid's entry, which is null while no draft is saved.
 */
package com.vallelix.storage.repository.event

import com.vallelix.feature.compose.event.ComposeEventModel
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The events being composed, by their eid. A new one starts at the next full hour and lasts an hour; each save is
 * told to the event's flow.
 */
class ComposeEventRepository {
    private val events = MutableStateFlow<Map<String, ComposeEventModel>>(emptyMap())

    /**
     * An eid with no saved draft gets a new default on each call. That default is not stored until
     * save, so its times move with the clock.
     */
    fun get(eventEid: String): ComposeEventModel = events.value[eventEid] ?: newEvent(eventEid)

    fun getFlow(eventEid: String): Flow<ComposeEventModel?> = events.map { it[eventEid] }

    fun save(eventEid: String, event: ComposeEventModel) {
        events.value = events.value + (eventEid to event)
    }

    fun deleteEvent(eventEid: String) {
        events.value = events.value - eventEid
    }

    private fun newEvent(eventEid: String): ComposeEventModel {
        // At 14:37 the new draft runs from 15:00 to 16:00. At exactly 14:00 it also runs from
        // 15:00 to 16:00, because truncation keeps 14:00.
        val start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(1)
        return ComposeEventModel(eid = eventEid, startDate = start, endDate = start.plusHours(1), isAllDay = false)
    }
}
