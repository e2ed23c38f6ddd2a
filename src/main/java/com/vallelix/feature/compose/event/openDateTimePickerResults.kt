package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Requests opening the date time picker.
 *
 * @param [picker] that holds the information to know if it is a start or end DateTime selection
 * Emits [ComposeEventResult.OpenDateTimePicker].
 */
internal suspend fun FlowCollector<ComposeEventResult>.openDateTimePickerResults(
    picker: ComposeEventActions.OpenDateTimePicker
) {
    // Wraps the single result in a one-element flow, so exactly one OpenDateTimePicker is emitted,
    // carrying only the start or end type.
    emitAll(flowOf(ComposeEventResult.OpenDateTimePicker(picker.eventDateTimeType)))
}
