/*
 * Saves each received recipient for the action's news as a one-item list, then emits
 * RecipientLoadedByEid.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.RecipientModel
import kotlinx.coroutines.flow.FlowCollector

internal class LoadRecipientCollector<T>(
    private val collector: FlowCollector<ComposeNewsResult>,
    private val interactor: ComposeNewsInteractor,
    private val action: ComposeNewsAction.LoadRecipient
) : FlowCollector<RecipientModel> {
    override suspend fun emit(value: RecipientModel) {
        // Saving first means the result is emitted only after the repository call returns.
        interactor.composeNewsRepository.saveRecipients(action.newsEid, listOf(value))
        collector.emit(ComposeNewsResult.RecipientLoadedByEid)
    }
}
