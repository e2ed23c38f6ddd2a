package com.vallelix.usecase

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.message.MessageRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * A stored message with its translation. The app's services offer no translation of a message
 * and nothing stores one, so the translation is empty until they do; the message is the stored
 * one (nothing while it isn't stored).
 */
class LoadMessageWithTranslationUseCase @Inject constructor(
    private val messageRepository: MessageRepository,
) {
    fun execute(messageEid: String): Flow<Pair<MessageModel, Optional<TranslationModel>>> =
        messageRepository.getMessageByEidFlow(messageEid)
            .mapNotNull { it.toNullable() }
            .map { it to None }
}
