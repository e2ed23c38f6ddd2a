package com.vallelix.feature.compose.news

import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleScheduledPublicationFlow(
    private val action: ComposeNewsAction.ToggleScheduledPublication,
    private val interactor: ComposeNewsInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<ComposeNewsResult>) {
        collector.emit(ComposeNewsResult.ToggleScheduledPublication(action.isScheduled))
        // Stores the current time in the device's zone whether scheduling is switched on or off.
        interactor.composeNewsRepository.savePublishDate(action.newsEid, ZonedDateTime.now(ZoneId.systemDefault()))
    }
}
