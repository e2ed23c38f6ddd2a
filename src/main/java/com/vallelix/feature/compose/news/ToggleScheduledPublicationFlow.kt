/*
 * Toggles scheduled publication by relaying the interactor's flow or, in the class, emitting the
 * new flag and then saving a date.
 */
package com.vallelix.feature.compose.news

import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<ComposeNewsResult>.toggleScheduledPublicationFlow(
    publication: ComposeNewsAction.ToggleScheduledPublication,
    interactor: ComposeNewsInteractor,
) = emitAll(interactor.toggleScheduledPublication(publication))

internal class ToggleScheduledPublicationFlow(
    private val action: ComposeNewsAction.ToggleScheduledPublication,
    private val interactor: ComposeNewsInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<ComposeNewsResult>) {
        collector.emit(ComposeNewsResult.ToggleScheduledPublication(action.isScheduled))
        // Stores now, in the system default zone, as the publish date after the toggle is emitted,
        // whether isScheduled is true or false.
        interactor.composeNewsRepository.savePublishDate(action.newsEid, ZonedDateTime.now(ZoneId.systemDefault()))
    }
}
