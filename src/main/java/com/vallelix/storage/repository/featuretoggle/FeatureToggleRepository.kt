/*
 * Forwards both calls to the shared FeatureToggleRepositoryCo, so a save through either class is
 * seen by both. A null save is ignored there, and getCombinedToggles returns the toggles as they
 * are at the moment of the call.
 */
package com.vallelix.storage.repository.featuretoggle

import com.vallelix.module.data.model.api.response.FeaturesResponse
import javax.inject.Inject
import javax.inject.Singleton

/** The feature toggle store for the callback-based (Java) repositories; shares [FeatureToggleRepositoryCo]'s state. */
@Singleton
class FeatureToggleRepository @Inject constructor(
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    fun saveNetworkToggles(features: FeaturesResponse?) {
        featureToggleRepositoryCo.saveNetworkToggles(features)
    }

    /** The current toggles of the active network. */
    fun getCombinedToggles(): FeatureToggleModel = featureToggleRepositoryCo.getCombinedTogglesBlocking()
}
