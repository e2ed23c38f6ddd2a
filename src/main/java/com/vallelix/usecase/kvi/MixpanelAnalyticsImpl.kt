/*
 * Sends analytics to Mixpanel and keeps its opt-in state in line with the TrackingModel handed to
 * init, which has to run before the other methods do anything. Only a TrackingModel.MixPanel is
 * stored, and with none stored clearAll, logEvent and sendEvents return at once. init, clearAll,
 * logEvent and sendEvents fetch the shared MixpanelAPI for the configured token and lock on it.
 * The opt-in flag is mirrored into SharedStorageUtils, so a later run with tracking disabled can
 * still opt out and reset data from an earlier enabled run.
 */
package com.vallelix.usecase.kvi

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.vallelix.Environment
import com.vallelix.extensions.toJSONObject
import com.vallelix.util.SharedStorageUtils
import org.json.JSONObject

class MixpanelAnalyticsImpl(
    private val environment: Environment,
    private val mixpanelContext: MixpanelContext,
    private val context: Context,
    private val sharedStorageUtils: SharedStorageUtils,
) : Analytics {

    /**
     * Stays null until init receives a MixPanel model, and every other public method checks it
     * first.
     */
    private var trackingModel: TrackingModel.MixPanel? = null

    override fun init(trackingModel: TrackingModel) {
        if (trackingModel !is TrackingModel.MixPanel) return
        this.trackingModel = trackingModel
        if (trackingModel.isTrackingEnabled) {
            val mixpanel = getMixpanelInstance()
            synchronized(mixpanel) {
                if (trackingModel.shouldTrack) {
                    // Re-opt-in when opted out or when the stored identity differs from the current user
                    val trackingId = trackingModel.trackingId
                    // Example: a stored distinctId "a" with trackingId "b" triggers optInTracking
                    // even when the user is already opted in, which re-identifies as "b" and
                    // registers the super properties again.
                    if (mixpanel.hasOptedOutTracking() || mixpanel.distinctId != trackingId) {
                        optInTracking(mixpanel, trackingId, trackingModel)
                    }
                } else if (!mixpanel.hasOptedOutTracking()) {
                    optOutOfTracking(mixpanel)
                }
            }
        } else {
            ensureOptedOut()
        }
    }

    override fun clearAll() {
        // With no model stored, the elvis returns. The reset also runs when the model disables
        // tracking but storage records an earlier enabled run, so that run's data is cleared.
        val trackingEnabled = trackingModel?.isTrackingEnabled ?: return
        if (trackingEnabled || sharedStorageUtils.isMixpanelTrackingEnabled) {
            val mixpanel = getMixpanelInstance()
            synchronized(mixpanel) {
                mixpanel.reset()
            }
        }
        // After the reset, a disabled model still leads to an opt-out, which ensureOptedOut skips
        // once storage already records false.
        if (!trackingEnabled) {
            ensureOptedOut()
        }
    }

    override fun logEvent(event: Event, flushImmediately: Boolean) {
        if (trackingModel?.isTrackingEnabled != true) return
        val mixpanel = getMixpanelInstance()
        synchronized(mixpanel) {
            if (!mixpanel.hasOptedOutTracking()) {
                when (event) {
                    is Event.Login -> {
                        mixpanel.track("Login")
                    }
                    is Event.Screen -> {
                        mixpanel.track(event.screenName)
                    }
                    is Event.Test -> {
                        mixpanel.track("test")
                    }
                    is Event.SimpleEvent -> {
                        mixpanel.track(event.name, event.properties?.toJSONObject())
                    }
                }
            }
        }
    }

    override fun sendEvents() {
        if (trackingModel?.isTrackingEnabled != true) return
        val mixpanel = getMixpanelInstance()
        synchronized(mixpanel) {
            if (!mixpanel.hasOptedOutTracking()) {
                mixpanel.flush()
            }
        }
    }

    private fun getMixpanelInstance(): MixpanelAPI = MixpanelAPI.getInstance(
        context,
        mixpanelContext.token,
        false,
    )

    private fun optOutOfTracking(mixpanel: MixpanelAPI) {
        mixpanel.optOutTracking()
        sharedStorageUtils.storeMixpanelTrackingEnabled(false)
    }

    private fun optInTracking(mixpanel: MixpanelAPI, trackingId: String, model: TrackingModel.MixPanel) {
        mixpanel.optInTracking(trackingId)
        mixpanel.identify(trackingId)
        mixpanel.registerSuperProperties(getSuperProperties(model.properties))
        // Storage is set to true only after the SDK calls, and this flag is what ensureOptedOut
        // checks later.
        sharedStorageUtils.storeMixpanelTrackingEnabled(true)
    }

    private fun ensureOptedOut() {
        if (sharedStorageUtils.isMixpanelTrackingEnabled) {
            val mixpanel = getMixpanelInstance()
            if (!mixpanel.hasOptedOutTracking()) {
                optOutOfTracking(mixpanel)
            }
        }
    }

    private fun getSuperProperties(properties: Map<String, String>?): JSONObject {
        val result = JSONObject()
        // Caller properties go in first, so any key that matches a fixed super property name is
        // overwritten by the put calls below.
        properties?.forEach { result.put(it.key, it.value) }
        result.put(SuperProperties.WHITE_LABEL_APP_NAME.property, "")
        result.put(SuperProperties.APP_VERSION.property, "9.1.2 (665)")
        result.put(SuperProperties.PLATFORM.property, "Android")
        result.put(SuperProperties.API_VERSION.property, "2025.0.11")
        result.put(SuperProperties.ENVIRONMENT.property, environment.name)
        return result
    }
}
