/*
 * Holds the lists in one map in a StateFlow, keyed by strings such as those createCompoundKey
 * builds. saveFiles replaces a key's list, and addFiles appends a page to it.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.LegacyFileModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The files fetched for each folder and owner (and found by each search), in memory. */
@Singleton
class FilesRepository @Inject constructor() {
    private val files = MutableStateFlow<Map<String, List<LegacyFileModel>>>(emptyMap())

    /**
     * A null folder becomes the text null and a null owner becomes an empty string, so
     * createCompoundKey("docs", null) gives "docs/".
     */
    fun createCompoundKey(folder: String?, owner: String?): String = "$folder/${owner.orEmpty()}"

    fun saveFiles(key: String, list: List<LegacyFileModel>) = files.update { it + (key to list) }

    fun addFiles(key: String, list: List<LegacyFileModel>) = files.update { it + (key to it[key].orEmpty() + list) }

    /** Null until files were stored under [key]. */
    fun getFilesFlow(key: String): Flow<List<LegacyFileModel>?> = files.map { it[key] }.distinctUntilChanged()
}
