/*
 * Marks one page in a network as viewed through CustomPageService; nothing is returned, and any
 * exception reaches the suspending caller.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.CustomPageService
import javax.inject.Inject

class MarkPageAsViewedUseCase @Inject constructor(private val customPageService: CustomPageService) {

    suspend fun execute(
        networkEid: String,
        pageEid: String,
    ) {
        customPageService.markPageAsViewed(
            networkEID = networkEid,
            pageEid = pageEid,
        )
    }
}
