/*
 * Maps each emitted recipient list to an ItemsLoaded result for the wrapped collector.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.ui.models.RecipientItemUiModel
import kotlinx.coroutines.flow.FlowCollector

class SubscribeToDataMapCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The element type goes unchecked; null or a non-List value throws here.
        MessageRecipientsListResult.ItemsLoaded(value as List<RecipientItemUiModel>).let {
            collector.emit(it)
        }
    }
}
