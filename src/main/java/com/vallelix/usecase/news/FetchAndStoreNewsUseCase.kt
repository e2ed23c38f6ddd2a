/*
 * Loads one page of news messages, filtered by read status and optionally by a date cutoff, and
 * stores them through the database handler. It returns whether another page may exist, which tells
 * a caller whether to request the next offset.
 */
package com.vallelix.usecase.news

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.toMessageStatus
import com.vallelix.storage.IDBHandler

class FetchAndStoreNewsUseCase(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler
) {
    companion object {
        private const val PAGE_LIMIT = 10
    }

    suspend fun execute(
        networkEid: String,
        offset: Int,
        readStatus: HasStatusModel.Status?,
        olderThanTimestamp: String?
    ): Boolean {
        val messageStatus = readStatus.toMessageStatus()

        // The status key is always sent, with an empty value when the read status maps to no
        // message status.
        val options = mutableMapOf(
            "type" to "news",
            "status" to (messageStatus?.value ?: "")
        )
        // date_before is added only when a cutoff timestamp is given.
        olderThanTimestamp?.let {
            options["date_before"] = it
        }

        val parsedNews = messageService
            .getMessages(networkEid, offset, PAGE_LIMIT, options)
            .messages

        dbHandler.addMessages(parsedNews)

        // A full page means there may be more news to load
        return parsedNews.size >= PAGE_LIMIT
    }
}
