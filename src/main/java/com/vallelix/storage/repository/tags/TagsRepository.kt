/*
 * Reads a network's tags from the local database each time the global change signal fires, and
 * maps them to domain models.
 */
package com.vallelix.storage.repository.tags

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** A network's tags as stored, again on each change. */
class TagsRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * distinctUntilChanged drops re-reads that return an equal list, so database changes that
     * don't touch the tags cause no emission. flowOn runs both the trigger and the reads on the IO
     * dispatcher.
     */
    fun getTagsFlow(networkEid: String): Flow<List<TagModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { dbHandler.getTags(networkEid).map { it.toDomain() } }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
}
