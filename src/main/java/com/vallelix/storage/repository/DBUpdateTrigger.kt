/*
 * Keeps one shared flow for each index, built once for every enum value, so getValue always finds
 * one.
 */
package com.vallelix.storage.repository

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells listeners that the local database changed. Each [DBUpdateTriggerIndex] has its own flow of
 * ticks: a collector gets one tick at once (so it reads the current state) and one after every
 * change, conflated, so it can re-query the database.
 */
@Singleton
class DBUpdateTrigger @Inject constructor() {
    private val triggers: Map<DBUpdateTriggerIndex, MutableSharedFlow<Unit>> =
        DBUpdateTriggerIndex.values().associateWith {
            // replay = 1 with DROP_OLDEST keeps only the latest tick and lets tryEmit succeed
            // without suspending. The tick emitted here at creation is what a new collector
            // receives at once, and a slow collector sees several changes as one.
            MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
                .apply { tryEmit(Unit) }
        }

    fun getUpdateTriggerFlow(index: DBUpdateTriggerIndex): Flow<Unit> =
        triggers.getValue(index).asSharedFlow()

    /** Signals a change to the listeners of the given indices. */
    fun notifyUpdate(vararg indices: DBUpdateTriggerIndex) {
        indices.forEach { triggers.getValue(it).tryEmit(Unit) }
    }
}
