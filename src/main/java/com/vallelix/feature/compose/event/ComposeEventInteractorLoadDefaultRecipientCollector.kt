/*
 * Handles a pair whose first item may be a recipient group. If it is present, the event is loaded
 * from the repository by the action's eventEid, the converted recipient is added, the event is
 * saved, and Unit is emitted. If it is null, nothing is saved and null is emitted, so downstream
 * can tell that no recipient was added.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.toRecipientModel
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorLoadDefaultRecipientCollector<T>(
    private val collector: FlowCollector<Unit?>,
    private val interactor: ComposeEventInteractor,
    private val action: ComposeEventActions.LoadDefaultRecipient
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the first component is read; the second is ignored.
        val data = (value as Pair<*, *>)
        var result: Unit? = null
        (data.component1() as RecipientGroupModel?)?.let { recipientGroupModel: RecipientGroupModel ->
            val listRecipient: MutableList<RecipientModel> = arrayListOf()
            listRecipient.add(recipientGroupModel.toRecipientModel())
            val event = interactor.composeEventRepository.get(action.eventEid)
            interactor.composeEventRepository.save(
                event.eid,
                event.copy(recipients = event.addRecipients(listRecipient))
            )
            result = Unit
        }
        collector.emit(result)
    }
}
