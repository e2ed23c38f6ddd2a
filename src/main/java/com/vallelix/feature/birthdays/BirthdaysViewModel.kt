/*
 * Works out once, when the view model is created, whether chat is on for the active network, and
 * exposes that as LiveData state. Until the lookup finishes, and after it fails, the flag is null,
 * and a failure also goes out as a OneShot error. There are no later updates.
 */
package com.vallelix.feature.birthdays

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.viewmodel.ViewModelUiState
import com.vallelix.viewmodel.rx.OneShot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Whether the birthdays list may offer a chat with each colleague: the active network has chat on. */
@HiltViewModel
class BirthdaysViewModel @Inject constructor(
    private val networkRepository: NetworkRepositoryCo,
) : ViewModel(), ViewModelUiState<BirthdaysState> {

    /**
     * Starts with no error and an unknown flag, so observers get a value at once.
     */
    private val uiState = MutableLiveData(BirthdaysState(OneShot.empty(), null))

    init {
        viewModelScope.launch {
            uiState.value = try {
                // first() takes the network the flow holds now and then stops collecting; missing
                // features count as chat off.
                BirthdaysState(OneShot.empty(), networkRepository.getActiveNetworkFlow().first().features?.privateMessagesEnabled == true)
            } catch (e: Exception) {
                // A failed lookup leaves the flag unknown rather than false.
                BirthdaysState(OneShot(e), null)
            }
        }
    }

    override fun observeUiState(owner: LifecycleOwner, observer: Observer<BirthdaysState>) = uiState.observe(owner, observer)
}
