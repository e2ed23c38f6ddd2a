/*
 * Turns raw search-field text into a search term only once typing pauses. Each call cancels the
 * previous waiting job and starts a new one. After SEARCH_DELAY_MS that job trims the text and
 * publishes it, but only if it differs from the last published term. For example, if "an" and then
 * "ann " are typed within 400 ms, only "ann" is published. Clearing the field when nothing was
 * published yet emits nothing, because null counts as "".
 */
package com.vallelix.feature.people.peoplelist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The people directory's search: what is typed, once typing pauses, and only when it changed. */
@HiltViewModel
class PeopleListViewModel @Inject constructor() : ViewModel() {

    private val searchTerm = MutableLiveData<String>()
    private var pending: Job? = null

    fun observeSearchTerm(owner: LifecycleOwner, observer: Observer<String>) = searchTerm.observe(owner, observer)

    fun onSearchTextChanged(text: String) {
        // Cancelling the previous job means only the last edit inside the delay window ever
        // reaches the observers.
        pending?.cancel()
        pending = viewModelScope.launch {
            delay(SEARCH_DELAY_MS)
            val term = text.trim()
            // A missing value counts as "", so an empty or blank first term is never published.
            if (term != (searchTerm.value ?: "")) searchTerm.value = term
        }
    }

    companion object {
        const val SEARCH_DELAY_MS = 400L
    }
}
