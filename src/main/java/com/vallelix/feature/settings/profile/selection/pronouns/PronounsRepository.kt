/*
 * Reads pronoun options for the network whose eid is in shared storage. It does this either once,
 * for one user's text, or as a flow that re-reads the database on each global update trigger. Both
 * paths return nothing, null or an empty list, when no network eid is stored.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PronounsModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.util.SharedStorageUtils
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The pronoun options of the active network, stored with the network's aggregate, in the user's language. */
class PronounsRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    /** The text of a user's pronouns: their own words, else the network's option for their code. */
    fun getPronounTextFromModel(pronouns: PronounsModel): String? {
        // A non-empty custom text wins even when a code is also set; an empty one falls through to
        // the code.
        pronouns.custom?.takeIf { it.isNotEmpty() }?.let { return it }
        val code = pronouns.code ?: return null
        val networkEid = sharedStorageUtils.networkEid ?: return null
        // Options are looked up in the device language, and a code with no matching option gives
        // null.
        return dbHandler.getPronounsList(networkEid, Locale.getDefault().language).orEmpty().find { it.code == code }?.value
    }

    /** The active network's pronoun options in [locale] (null: the user's language), following each change. */
    fun getPronounsListFlow(locale: String?): Flow<List<PronounsResponse.Options>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map {
                // With no stored network eid, each trigger gives an empty list. Emissions equal to
                // the previous list are then dropped, so collectors see only changes.
                sharedStorageUtils.networkEid
                    ?.let { dbHandler.getPronounsList(it, locale ?: Locale.getDefault().language) }
                    .orEmpty()
            }
            .distinctUntilChanged()
}
