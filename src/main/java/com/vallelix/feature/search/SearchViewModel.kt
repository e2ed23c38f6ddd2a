/*
 * Runs one file search per call. It picks the recent-files or folder endpoint by root, trims the
 * query, fetches at most LIMIT results and saves them in FilesRepository under
 * FilesListViewModel.searchKey(root). Any failure goes into error for the activity to show and
 * clear. Each call launches on its own and earlier searches are not cancelled, so whichever reply
 * is saved last wins.
 */
package com.vallelix.feature.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.FileService
import com.vallelix.feature.file.list.FilesListViewModel
import com.vallelix.module.data.model.domain.LegacyFileModel
import com.vallelix.storage.repository.FilesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Searches the files of a folder ("recent_files": the network's recent ones) by name; what it finds goes to [FilesRepository]. */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val fileService: FileService,
    private val filesRepository: FilesRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Both values come from the activity's intent extras through SavedStateHandle, and either may
     * be null.
     */
    private val networkEid: String? = savedStateHandle[SearchActivity.EXTRA_NETWORK_EID]
    private val root: String? = savedStateHandle[SearchActivity.EXTRA_SEARCH_ROOT]

    val error = MutableStateFlow<Throwable?>(null)

    /** A blank query searches nothing. */
    fun search(query: String) {
        // A blank query such as "   " returns before any request, leaving the earlier results and
        // error as they are.
        if (query.isBlank()) return
        viewModelScope.launch {
            runCatching {
                // Only the exact root "recent_files" uses the recent-files endpoint. Every other
                // root, including null, lists that folder.
                val response = if (root == RECENT_FILES) {
                    fileService.getRecentFiles(networkEid, null, 0, LIMIT, query.trim())
                } else {
                    fileService.getFiles(networkEid, root, null, false, 0, LIMIT, query.trim())
                }
                // If embedded or its messages are missing, an empty list is saved.
                filesRepository.saveFiles(FilesListViewModel.searchKey(root), response.embedded?.messages.orEmpty().map(::LegacyFileModel))
            }.onFailure { error.value = it }
        }
    }

    private companion object {
        const val RECENT_FILES = "recent_files"
        /**
         * Offset 0 with LIMIT means only the first 50 matches are ever fetched.
         */
        const val LIMIT = 50
    }
}
