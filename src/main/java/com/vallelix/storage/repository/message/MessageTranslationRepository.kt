/*
 * Holds translations in memory in one StateFlow map. save and remove replace the map, and
 * translationsFlow exposes that same StateFlow as read-only.
 */
package com.vallelix.storage.repository.message

import com.vallelix.module.data.model.domain.TranslationModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The translations of messages the user asked for in this session, by message eid, until removed. */
@Singleton
class MessageTranslationRepository @Inject constructor() {
    private val translations = MutableStateFlow(emptyMap<String, TranslationModel>())

    val translationsFlow: StateFlow<Map<String, TranslationModel>> = translations

    fun save(translation: TranslationModel) {
        translations.value += translation.messageEid to translation
    }

    fun remove(messageEid: String) {
        // Removing an eid that is not present leaves an equal map, and StateFlow does not emit an
        // equal value again.
        translations.value -= messageEid
    }
}
