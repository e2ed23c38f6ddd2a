/*
 * Loads the names of the people who reacted to a message with one reaction type. select records
 * the type, clears the names and requests the first page from the service on the IO dispatcher. A
 * non-successful response or any exception lands in error. Names are applied only if their type is
 * still selected, so a slow reply for an older chip cannot overwrite a newer one.
 */
package com.vallelix.feature.reactions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.VallelixService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** Who reacted to a message with one reaction type, asked from the server when the type is picked. */
@HiltViewModel
class ReactionsViewModel @Inject constructor(
    private val vallelixService: VallelixService,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /** The names of the reactors of the picked type; null while loading. */
    val reactors = MutableLiveData<List<String>?>()
    /**
     * Set to the exception of a failed load. Nothing here sets it back to null.
     */
    val error = MutableLiveData<Throwable?>()
    val selectedType = MutableLiveData<ReactableModel.ReactionType>()

    fun select(messageEid: String, type: ReactableModel.ReactionType) {
        // Selecting the type that is already selected does nothing, so tapping the same chip again
        // never reloads.
        if (selectedType.value == type) return
        selectedType.value = type
        // null marks loading, and the screen shows no names meanwhile.
        reactors.value = null
        viewModelScope.launch {
            try {
                // execute() blocks the calling thread, so the call runs on the injected IO
                // dispatcher and the result is posted back on the main thread.
                val response = withContext(dispatcher) {
                    vallelixService.getMessageReactors(
                        sharedStorageUtils.networkEid, messageEid, type.name.lowercase(), 0, PAGE_SIZE
                    ).execute()
                }
                // HttpException carries the response. The catch below turns it into error.
                if (!response.isSuccessful) throw HttpException(response)
                // For example, if LIKE is selected and then LOVE, a late LIKE reply is dropped. A
                // null body throws inside the try and ends in error. A missing full name becomes
                // "".
                if (selectedType.value == type) reactors.value = response.body()!!.users.map { it.fullName.orEmpty() }
            } catch (e: Exception) {
                error.value = e
            }
        }
    }

    private companion object {
        /**
         * Only the first page is asked for, from offset 0, so at most 100 names are shown.
         */
        const val PAGE_SIZE = 100
    }
}
