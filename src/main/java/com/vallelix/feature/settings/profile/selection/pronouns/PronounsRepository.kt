package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.module.data.model.domain.PronounsModel
import com.vallelix.storage.IDBHandler
import com.vallelix.util.SharedStorageUtils
import java.util.Locale
import javax.inject.Inject

/** The pronoun options of the active network, stored with the network's aggregate, in the user's language. */
class PronounsRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /** The text of a user's pronouns: their own words, else the network's option for their code. */
    fun getPronounTextFromModel(pronouns: PronounsModel): String? {
        pronouns.custom?.takeIf { it.isNotEmpty() }?.let { return it }
        val code = pronouns.code ?: return null
        val networkEid = sharedStorageUtils.networkEid ?: return null
        return dbHandler.getPronounsList(networkEid, Locale.getDefault().language).orEmpty().find { it.code == code }?.value
    }
}
