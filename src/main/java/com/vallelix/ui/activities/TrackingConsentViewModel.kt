/*
 * Holds whether the usage-tracking consent dialog should show, as a StateFlow the main screen
 * collects. check asks the use case and sets the flag, and answer clears the flag at once and
 * sends the choice in the background.
 */
package com.vallelix.ui.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.usecase.AcceptConsentForTrackingUseCase
import com.vallelix.usecase.CheckUserConsentForTrackingUseCase
import com.vallelix.usecase.ConsentPrompt
import com.vallelix.util.FeatureToggle
import com.vallelix.util.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The main screen's usage-tracking consent prompt: asked while the network tracks users and the active user hasn't
 * answered yet ([check]); the answer goes to the server and applies at once.
 */
@HiltViewModel
class TrackingConsentViewModel @Inject constructor(
    private val checkUserConsentForTrackingUseCase: CheckUserConsentForTrackingUseCase,
    private val acceptConsentForTrackingUseCase: AcceptConsentForTrackingUseCase,
    private val logger: Logger,
) : ViewModel() {

    /**
     * Private mutable flow, exposed read-only as askConsent; it starts false, so nothing shows
     * before check has run.
     */
    private val askConsentState = MutableStateFlow(false)
    val askConsent: StateFlow<Boolean> = askConsentState

    /** Decides whether to ask, once the active network's toggles are known. */
    fun check() {
        viewModelScope.launch {
            val prompt = checkUserConsentForTrackingUseCase.execute()
            // Only an enabled toggle whose value is ASK_CONSENT asks; a disabled toggle or any
            // other prompt value keeps the dialog hidden.
            askConsentState.value = prompt is FeatureToggle.Enabled && prompt.value == ConsentPrompt.ASK_CONSENT
        }
    }

    fun answer(networkEid: String, accepted: Boolean) {
        // Hidden before the call, so a failed request is only logged and the dialog stays closed.
        askConsentState.value = false
        viewModelScope.launch {
            try {
                acceptConsentForTrackingUseCase.execute(networkEid, accepted)
            } catch (e: Exception) {
                logger.report("Answering the tracking consent failed", e)
            }
        }
    }
}
