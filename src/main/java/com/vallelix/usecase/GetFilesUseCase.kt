/*
 * Loads one page of files, from either the recent-files endpoint or a folder listing. Each message
 * is wrapped as a LegacyFileModel, and files lacking a mime type are reported. The page is stored
 * in FilesRepository under a key built from folder and owner. The return value tells the caller
 * whether another page may exist.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.FileService
import com.vallelix.module.data.model.domain.LegacyFileModel
import com.vallelix.storage.repository.FilesRepository
import com.vallelix.util.Logger

class GetFilesUseCase(
    private val api: FileService,
    private val filesRepository: FilesRepository,
    private val logger: Logger
) {
    suspend fun execute(
        networkEid: String?,
        folder: String?,
        owner: String? = null,
        offset: Int = 0,
        limit: Int = 30
    ): Boolean {
        // The "recent_files" folder value picks a separate endpoint that takes no folder and no
        // owner flag.
        val response = if (folder == "recent_files") {
            api.getRecentFiles(networkEid, owner, offset, limit)
        } else {
            val hasOwnerEid = !owner.isNullOrBlank()
            api.getFiles(networkEid, folder, owner, hasOwnerEid, offset, limit)
        }

        // A missing embedded block or message list becomes an empty page, which is still stored
        // below.
        val files = response.embedded?.messages.orEmpty().map { LegacyFileModel(it) }
        logNoMimeType(files, folder)

        val key = filesRepository.createCompoundKey(folder, owner)
        // Offset 0 goes to saveFiles and later offsets go to addFiles, both under the same key.
        if (offset == 0) {
            filesRepository.saveFiles(key, files)
        } else {
            filesRepository.addFiles(key, files)
        }
        // A full page suggests more may follow. With limit 30, 30 files give true and 12 give
        // false.
        return files.size >= limit
    }

    private fun logNoMimeType(files: List<LegacyFileModel>, folder: String?) {
        val noMimeType = files.filter { it.mimeType.isNullOrBlank() }
        if (noMimeType.any()) {
            val isRecentFiles = folder == "recent_files"
            logger.logBreadcrumbs("Files with no mime type: ${noMimeType.joinToString { it.eid }}")
            logger.report("Found file(s) with no mime type (isRecentFiles: $isRecentFiles)")
        }
    }
}
