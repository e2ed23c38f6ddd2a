/*
 * Sets out the listener types that callers implement: one for a page of alerts, one for a bare
 * success of the two mark calls, and one error listener shared by all three calls. Each is a fun
 * interface, so Kotlin callers can pass a lambda.
 */
package com.vallelix.storage.repository.alert

import com.vallelix.module.data.model.api.response.AlertResponse

/**
 * Callback access to the user's alerts in a network (the Notifications tab); each call reports through exactly one
 * of its two listeners, on the main thread.
 */
interface AlertRepository {

    fun interface AlertCollectionListener {
        fun onSuccess(alerts: List<AlertResponse>)
    }

    /**
     * This listener carries no data, so a successful mark call hands back no changed alerts.
     */
    fun interface AlertReadListener {
        fun onSuccess()
    }

    fun interface ErrorListener {
        fun onFailure(error: Throwable)
    }

    /**
     * Loads up to [limit] alerts, newest first; [startFrom] (the ISO-8601 creation time of the last alert shown)
     * asks for the alerts older than it, null for the newest.
     */
    fun getAlerts(
        networkEid: String,
        limit: Int,
        startFrom: String?,
        successListener: AlertCollectionListener,
        errorListener: ErrorListener,
    )

    fun markAllAlertsRead(networkEid: String, successListener: AlertReadListener, errorListener: ErrorListener)

    fun markAlertRead(
        networkEid: String,
        alertEid: String,
        successListener: AlertReadListener,
        errorListener: ErrorListener,
    )
}
