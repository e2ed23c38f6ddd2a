/*
 * Adds one recipient to an event for each upstream value, then signals completion downstream. Each
 * value is converted to a recipient and saved into a copy of the event passed in at construction,
 * rather than into a copy read again from the repository.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.toRecipientModel
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorLoadRecipientCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val interactor: ComposeEventInteractor,
    private val event: ComposeEventModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a RecipientGroupModel throws ClassCastException here, before
        // anything is saved.
        val recipientGroupModel = (value as RecipientGroupModel)
        val listRecipient = arrayListOf<RecipientModel?>()
        listRecipient.add(recipientGroupModel.toRecipientModel())
        interactor.composeEventRepository.save(
            event.eid,
            event.copy(recipients = event.addRecipients(listRecipient))
        )
        collector.emit(Unit)
    }
}
