/*
 * Passes the click to the delegate's playVideoClick and relays each result of the returned flow to
 * the collector.
 */
package com.vallelix.feature.uploads

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PlayVideoClickFlatMap(private val delegate: UploadsInteractorDelegate) {
    suspend operator fun invoke(
        collector: FlowCollector<UploadsResult>,
        click: UploadsAction.PlayVideoClick,
    ) = collector.emitAll(delegate.playVideoClick(click))
}
