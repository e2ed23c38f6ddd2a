/*
 * Turns a caught throwable into a CreateEventError result and emits it downstream.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [ComposeEventResult.CreateEventError] with the exception.
 */
internal suspend fun FlowCollector<ComposeEventResult>.createEventError(e: Throwable) {
    emit(ComposeEventResult.CreateEventError(e))
}
