/*
 * Decides whether to ask the user for tracking consent, and wraps the answer in a feature toggle
 * that is enabled only when the combined toggles allow user tracking.
 */
package com.vallelix.usecase

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.util.FeatureToggle
import kotlinx.coroutines.flow.first

class CheckUserConsentForTrackingUseCase(
    private val userRepository: UserRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    suspend fun execute(): FeatureToggle<ConsentPrompt> {
        val toggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()

        // Takes the first value that passes filterSome, suspending until one arrives.
        val user = userRepository.getActiveUserFlow().filterSome().first()
        val consentPrompt = if (user.trackingConsent == UserModel.TrackingConsent.UNKNOWN) {
            ConsentPrompt.ASK_CONSENT
        } else {
            ConsentPrompt.DONT_ASK_CONSENT
        }

        // The prompt is worked out even when tracking is off, in which case Disabled carries no
        // prompt at all.
        return if (toggles.trackingUsers) {
            FeatureToggle.Enabled(consentPrompt)
        } else {
            FeatureToggle.Disabled
        }
    }
}
