/*
 * Holds one folder's file list as a state flow read from the files repository, keyed either by the
 * folder or by the search key. For a normal folder it fills the list by asking the files use case
 * for pages. The first page loads at creation; loadMore requests the next page at the current list
 * size, but only while more pages are reported and no load is running. hasMore takes the use
 * case's answer, and error takes its failure.
 */
package com.vallelix.feature.file.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.module.data.model.domain.LegacyFileModel
import com.vallelix.storage.repository.FilesRepository
import com.vallelix.usecase.GetFilesUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The files of a folder ("recent_files" for the network's recent ones), fetched page by page; or, for a search result,
 * the files the search of that folder found ([searchKey]).
 */
@HiltViewModel
class FilesListViewModel @Inject constructor(
    private val getFilesUseCase: GetFilesUseCase,
    filesRepository: FilesRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val folder: String? = savedStateHandle[FilesListFragment.ARG_FOLDER]
    /**
     * A missing argument means a normal folder.
     */
    private val isSearchResult: Boolean = savedStateHandle[FilesListFragment.ARG_IS_SEARCH_RESULT] ?: false
    /**
     * Keeps a second page request from starting while one runs; cleared whatever the outcome.
     */
    private var isLoading = false

    /** Null until fetched (or searched). */
    val files: StateFlow<List<LegacyFileModel>?> =
        filesRepository.getFilesFlow(if (isSearchResult) searchKey(folder) else filesRepository.createCompoundKey(folder, null))
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val hasMore = MutableStateFlow(false)

    val error = MutableStateFlow<Throwable?>(null)

    init {
        // For a search result nothing is fetched. The list only shows what is stored under the
        // search key, and hasMore stays false, so loadMore does nothing.
        if (!isSearchResult) load(0)
    }

    fun loadMore() {
        // Example: with 20 files shown and hasMore true, the next load starts at offset 20.
        if (hasMore.value && !isLoading) load(files.value.orEmpty().size)
    }

    private fun load(offset: Int) {
        isLoading = true
        viewModelScope.launch {
            runCatching { getFilesUseCase.execute(sharedStorageUtils.networkEid, folder, offset = offset) }
                .onSuccess { hasMore.value = it }
                .onFailure { error.value = it }
            isLoading = false
        }
    }

    companion object {
        /** Where the search of [folder] keeps what it found. */
        fun searchKey(folder: String?) = "search:$folder"
    }
}
