/*
 * Runs only for a LoadNews action in editing mode. It fetches the existing news message for the
 * interactor's network, stores it in the compose repository, and can then emit a
 * scheduled-publication toggle to the caller's collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.usecase.LoadMessageUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class LoadNewsEditingFlow(
    private val action: ComposeNewsAction.LoadNews,
    private val interactor: ComposeNewsInteractor
) {
    suspend operator fun invoke(collector: FlowCollector<ComposeNewsResult>) {
        if (action.isEditing) {
            val loadMessageUseCase: LoadMessageUseCase = interactor.loadMessageUseCase
            // The loaded message becomes the draft; a scheduled one opens with its publication scheduled.
            val message = loadMessageUseCase.executeCo(
                interactor.networkEid,
                action.newsEid,
                MessageModel.Type.NEWS
            ).also(interactor.composeNewsRepository::addMessage)
            // Only a true toggle is emitted here; a message that is not scheduled emits nothing.
            if (message.status == MessageResponse.Status.SCHEDULED) collector.emit(ComposeNewsResult.ToggleScheduledPublication(true))
        }
    }
}
