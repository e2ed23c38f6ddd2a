/*
 * Calls the server's clone endpoint for a file on the IO dispatcher and returns the new file's
 * eid, throwing on failure.
 */
package com.vallelix.usecase.uploader

import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** Copies an attachment at the server (a duplicated task's); returns the copy's eid, to be attached as the user's own. */
class CloneAttachmentUseCase @Inject constructor(
    private val vallelixService: VallelixService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun execute(networkEid: String, attachmentEid: String): String = withContext(ioDispatcher) {
        // execute is a blocking Retrofit call, which is why the work runs on the IO dispatcher.
        val response = vallelixService.cloneFile(networkEid, attachmentEid).execute()
        // An unsuccessful response, or a successful one with no body or no eid, throws
        // HttpException.
        response.body()?.eid?.takeIf { response.isSuccessful } ?: throw HttpException(response)
    }
}
