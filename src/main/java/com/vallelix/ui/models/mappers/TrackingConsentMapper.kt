/*
 * Builds the tracking-consent prompt's UI model from string resources and a fixed drawable. The
 * strings are read through the supplied Context on every call.
 */
package com.vallelix.ui.models.mappers

import android.content.Context
import com.vallelix.ui.models.TrackingConsentUiModel
import nl.vallelix.vallelix.R

class TrackingConsentMapper(private val context: Context) {

    /**
     * The strings resolve against the Context's configuration at call time, so a call after a
     * locale change returns the new language.
     */
    fun mapTrackingConsent(): TrackingConsentUiModel = with(context) {
        TrackingConsentUiModel(
            title = getString(R.string.TRACKING_CONSENT_TITLE),
            description = getString(R.string.TRACKING_CONSENT_DESCRIPTION),
            imageResId = R.drawable.ic_mixpanel_consent,
            buttonPositiveText = getString(R.string.TRACKING_CONSENT_BUTTON_POSITIVE),
            buttonNegativeText = getString(R.string.TRACKING_CONSENT_BUTTON_NEGATIVE)
        )
    }

}
