package com.vallelix.ui.models

import androidx.annotation.DrawableRes

/** The texts and image of the prompt asking the user's consent for usage tracking. */
data class TrackingConsentUiModel(
    val title: String,
    val description: String,
    @DrawableRes val imageResId: Int,
    val buttonPositiveText: String,
    val buttonNegativeText: String,
)
