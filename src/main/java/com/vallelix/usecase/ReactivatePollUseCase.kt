/*
 * Sends the reactivation request to the server and stores the poll message it returns, so local
 * views see it open again.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler

/** Opens an ended poll for votes again. */
class ReactivatePollUseCase(private val dbHandler: IDBHandler, private val pollService: PollService) {
    suspend fun execute(networkEid: String, messageEid: String) {
        dbHandler.addMessage(pollService.reactivateCo(networkEid, messageEid))
    }
}
