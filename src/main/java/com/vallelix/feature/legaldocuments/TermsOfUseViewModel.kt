/*
 * Wraps NetworkRepository's callback calls for the terms dialog. Results and failures are posted
 * into LiveData, so they can arrive from any thread.
 */
package com.vallelix.feature.legaldocuments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallelix.module.data.model.api.response.TermsResponse
import com.vallelix.storage.repository.network.NetworkRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Loads a network's current terms of use and accepts them. [terms] holds the loaded terms, [accepted] turns true
 * once the server took the acceptance, [error] holds the last failure.
 */
@HiltViewModel
class TermsOfUseViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
) : ViewModel() {

    /**
     * Holds the last terms loaded. TosDialogFragment also checks whether this is empty to tell
     * load errors from accept errors.
     */
    val terms = MutableLiveData<TermsResponse>()
    val accepted = MutableLiveData(false)
    val error = MutableLiveData<Throwable?>()

    fun loadTerms(networkEid: String) {
        networkRepository.getCurrentTerms(networkEid, { terms.postValue(it) }, { error.postValue(it) })
    }

    fun acceptTerms(networkEid: String) {
        // Accepting needs the loaded version. Before the terms load, or when they have no version,
        // the call does nothing.
        val version = terms.value?.version ?: return
        // Clears the previous error immediately so the error view hides while the new request
        // runs. setValue is used here because the caller is on the main thread.
        error.value = null
        networkRepository.acceptTermsOfService(networkEid, version, { accepted.postValue(true) }, { error.postValue(it) })
    }
}
