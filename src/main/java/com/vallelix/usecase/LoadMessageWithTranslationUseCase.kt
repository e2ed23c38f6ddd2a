/*
 * Joins a stored message and its translation into one stream of pairs.
 */
package com.vallelix.usecase

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull

/**
 * A stored message with the translation fetched for it ([MessageTranslationRepository]; empty while it has none), again
 * each time the stored messages or the translations change; nothing while the message isn't stored.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LoadMessageWithTranslationUseCase @Inject constructor(
    private val messageRepository: MessageRepository,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val messageTranslationRepository: MessageTranslationRepository,
) {
    /**
     * Each global database trigger restarts the message lookup through flatMapLatest, dropping the
     * previous lookup. Empty optionals are filtered out, so nothing is emitted until the message
     * is stored. combine then also waits for the translations to emit once. After that, a change
     * on either side emits a new pair, with the translation looked up by messageEid in the latest
     * map.
     */
    fun execute(messageEid: String): Flow<Pair<MessageModel, Optional<TranslationModel>>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .flatMapLatest { messageRepository.getMessageByEidFlow(messageEid) }
            .mapNotNull { it.toNullable() }
            .combine(messageTranslationRepository.translationsFlow) { message, translations -> message to translations[messageEid].toOptional() }
}
