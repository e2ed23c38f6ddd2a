package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The feature toggles of one network.
 */
data class FeatureToggleResponse(
    @SerializedName("features")
    val featureToggles: FeaturesResponse?,
)
