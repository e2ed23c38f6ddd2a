/*
 * Posts app notifications by packing the four payload parts into a RawNotification and passing it
 * through NotificationInterop to the system NotificationManager. At sign-out, it clears them all.
 */
package com.vallelix.controller.push.notifier

import android.app.NotificationManager
import android.content.Context
import com.vallelix.controller.push.notifier.entities.Payload
import com.vallelix.controller.push.notifier.internal.NotificationInterop
import com.vallelix.controller.push.notifier.internal.RawNotification

/**
 * The app's notifications in the system tray.
 */
class Notifier(internal val context: Context) {

    /**
     * Posts a notification made of the given parts, creating its channel first if needed.
     *
     * @return The ID the notification was issued under.
     */
    fun show(meta: Payload.Meta, alerting: Payload.Alerts, header: Payload.Header, content: Payload.Content): Int {
        val notification = NotificationInterop.buildNotification(this, RawNotification(meta, alerting, header, content))
        return NotificationInterop.showNotification(context.notificationManager, null, notification)
    }

    companion object {
        /**
         * Internal, so only code in this module uses this Context extension.
         */
        internal val Context.notificationManager: NotificationManager
            get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Removes every notification the app still shows, so nothing of the signed-out account
         * stays visible or can be opened.
         */
        fun onLogout(context: Context) {
            // cancelAll removes every notification this app has posted, including ones not posted
            // through show.
            context.notificationManager.cancelAll()
        }
    }
}
