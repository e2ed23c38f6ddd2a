package com.vallelix.usecase

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * A stored message with its translation. The app's services offer no translation of a message
 * and nothing stores one, so the translation is empty until they do; the message is the stored
 * one (nothing while it isn't stored), again each time the stored messages change.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LoadMessageWithTranslationUseCase @Inject constructor(
    private val messageRepository: MessageRepository,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    fun execute(messageEid: String): Flow<Pair<MessageModel, Optional<TranslationModel>>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .flatMapLatest { messageRepository.getMessageByEidFlow(messageEid) }
            .mapNotNull { it.toNullable() }
            .map { it to None }
}
