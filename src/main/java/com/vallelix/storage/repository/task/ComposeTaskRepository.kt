package com.vallelix.storage.repository.task

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.uploader.UploadRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** What a task being composed holds besides its fields: the network's tags to pick from and its uploads. */
@Singleton
class ComposeTaskRepository @Inject constructor(
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val uploadRepository: UploadRepository,
    private val dbHandler: IDBHandler,
) {
    suspend fun getTags(networkEid: String): List<TagResponse> = withContext(dispatcher) { dbHandler.getTags(networkEid).orEmpty() }

    fun getUploadsFlow(taskEid: String) = uploadRepository.getUploadByMessageIdFlow(taskEid)

    /** Drops the uploads of a task that is gone or saved. */
    fun clearUploads(taskEid: String) = uploadRepository.clearUploads(taskEid)
}
