/*
 * Exposes the stored tags as a flow the screen collects, and load fetches tags from the server
 * into storage, so fresh tags reach the screen through that same flow. A failed fetch goes out on
 * errors while the stored tags stay shown.
 */
package com.vallelix.feature.tasks.tags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.repository.tags.TagsRepository
import com.vallelix.usecase.tags.FetchAndStoreTagsUseCase
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** The network's tags to pick from: as stored, fetched again from the server when the screen opens. */
@HiltViewModel
class SelectTagsViewModel @Inject constructor(
    private val fetchAndStoreTagsUseCase: FetchAndStoreTagsUseCase,
    tagsRepository: TagsRepository,
    sharedStorageUtils: SharedStorageUtils,
) : ViewModel() {

    private val networkEid = sharedStorageUtils.networkEid.orEmpty()

    val tags: Flow<List<TagModel>> = tagsRepository.getTagsFlow(networkEid)

    /**
     * Without replay, an error emitted while nothing collects is lost. The spare slot only keeps
     * emit from waiting on a slow collector.
     */
    val errors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)

    fun load() {
        viewModelScope.launch {
            try {
                fetchAndStoreTagsUseCase.execute(networkEid)
            } catch (e: Exception) {
                errors.emit(e)
            }
        }
    }
}
