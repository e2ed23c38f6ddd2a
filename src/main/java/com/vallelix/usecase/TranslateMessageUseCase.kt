/*
 * Requests a translation from the message service, builds a TranslationModel from it and saves
 * that to the translation repository before returning it.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.AnswerTranslationModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.message.MessageTranslationRepository
import java.util.Locale
import javax.inject.Inject

/**
 * Fetches the server's translation of a message (an update, news item, comment or page) into the user's language
 * and keeps it in [MessageTranslationRepository], where the screens showing the message pick it up.
 */
class TranslateMessageUseCase @Inject constructor(
    private val messageService: MessageService,
    private val messageTranslationRepository: MessageTranslationRepository,
) {
    suspend fun execute(
        networkEid: String,
        messageEid: String,
        parentEid: String? = null,
        parentCommentEid: String? = null,
    ): TranslationModel {
        // The target is the default locale's language code, such as "nl", so the translation
        // follows the device language at the time of the call.
        val response = messageService.getMessageTranslation(networkEid, messageEid, Locale.getDefault().language)
        // parentEid and parentCommentEid are not sent to the server; they are only copied into the
        // model. A missing answers list becomes empty, and each answer keeps its eid so it can be
        // paired with the untranslated answer. Saving happens before the model is returned, so a
        // failing save throws and the caller gets no model.
        return TranslationModel(
            messageEid = messageEid,
            body = response.translation.body,
            title = response.translation.title,
            parentEid = parentEid,
            parentCommentEid = parentCommentEid,
            answers = response.translation.answers.orEmpty().map { AnswerTranslationModel(it.eid, it.answer) },
        ).also(messageTranslationRepository::save)
    }
}
