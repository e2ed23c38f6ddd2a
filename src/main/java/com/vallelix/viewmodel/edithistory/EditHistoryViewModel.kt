/*
 * Fetches a message's edit history when load is called, pairs it with the active network and the
 * pronouns list, and publishes the mapped versions; any exception goes to error instead, and
 * versions is left as it was. Both LiveData values are set on the main thread, because
 * viewModelScope launches there and withContext returns to it, as LiveData.setValue requires.
 */
package com.vallelix.viewmodel.edithistory

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.MessageService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.models.EditHistoryUiModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.models.mappers.EditHistoryUiMappers
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A message's versions as the server keeps them, each mapped by [EditHistoryUiMappers]. */
@HiltViewModel
class EditHistoryViewModel @Inject constructor(
    @ApplicationContext context: Context,
    commonMappers: CommonMappers,
    private val messageService: MessageService,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val mappers = EditHistoryUiMappers(context, commonMappers)

    /** The versions, null while loading. */
    val versions = MutableLiveData<List<EditHistoryUiModel>?>()
    /**
     * Holds the last failure; a later successful load does not clear it.
     */
    val error = MutableLiveData<Throwable?>()

    fun load(networkEid: String?, messageEid: String) {
        viewModelScope.launch {
            try {
                versions.value = withContext(dispatcher) {
                    // Falls back to the stored network; when both are null, !! throws a
                    // NullPointerException, which the catch reports through error.
                    val messages = messageService.getMessageHistory(networkEid ?: sharedStorageUtils.networkEid!!, messageEid)
                        .embedded?.messages.orEmpty().mapNotNull { it.fromLegacy() }
                    val network = networkRepositoryCo.getActiveNetworkFlow().first()
                    val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()
                    // Each version gets its position and the total, e.g. three versions give
                    // indices 0, 1 and 2 with size 3; the mapper can drop a version by returning
                    // null.
                    messages.mapIndexedNotNull { index, message -> mappers.mapToUiModel(message, index, messages.size, pronouns, network) }
                }
            } catch (e: Exception) {
                error.value = e
            }
        }
    }
}
