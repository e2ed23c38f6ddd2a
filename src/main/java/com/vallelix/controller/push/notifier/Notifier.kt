package com.vallelix.controller.push.notifier

import android.app.NotificationManager
import android.content.Context

/**
 * The app's notifications in the system tray.
 */
class Notifier {
    companion object {
        internal val Context.notificationManager: NotificationManager
            get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Removes every notification the app still shows, so nothing of the signed-out account
         * stays visible or can be opened.
         */
        fun onLogout(context: Context) {
            context.notificationManager.cancelAll()
        }
    }
}
