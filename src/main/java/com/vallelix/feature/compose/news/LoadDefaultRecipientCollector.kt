/*
 * Forwards a default-recipient lookup into compose-news results. When a group is found, it is
 * saved as the news recipient, and then the accompanying flag is reported downstream.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.toRecipientModel
import kotlinx.coroutines.flow.FlowCollector

internal class LoadDefaultRecipientCollector<T>(
    private val collector: FlowCollector<ComposeNewsResult>,
    private val interactor: ComposeNewsInteractor,
    private val action: ComposeNewsAction.LoadDefaultRecipient
) : FlowCollector<Pair<RecipientGroupModel?, Boolean>> {
    override suspend fun emit(value: Pair<RecipientGroupModel?, Boolean>) {
        // A null group skips the save, but DefaultRecipientLoaded is still emitted with the flag.
        value.first?.toRecipientModel()?.let {
            interactor.composeNewsRepository.saveRecipients(action.newsEid, listOf(it))
        }
        collector.emit(ComposeNewsResult.DefaultRecipientLoaded(value.second))
    }
}
