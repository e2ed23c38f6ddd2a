/*
 * Fetches a network's tags on the IO dispatcher and saves them through the database handler. The
 * save runs after withContext returns, back on the caller's dispatcher.
 */
package com.vallelix.usecase.tags

import com.vallelix.api.webservice.TagService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FetchAndStoreTagsUseCase(
    private val tagService: TagService,
    private val dbHandler: IDBHandler,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun execute(networkEid: String?) {
        val response = withContext(ioDispatcher) { tagService.getTags(networkEid) }
        dbHandler.saveTags(networkEid, response.embedded.tags)
    }
}
