/*
 * Turns a Payload.Alerts into a notification channel, creating it only the first time its key is
 * seen. importanceOf converts the NotificationCompat priority scale into the channel importance
 * scale. The code calls the NotificationChannel APIs directly, so it must only be reached on
 * Android O or later.
 */
package com.vallelix.controller.push.notifier.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.media.AudioAttributes
import androidx.core.app.NotificationCompat
import com.vallelix.controller.push.notifier.entities.Payload

internal object NotificationChannelInterop {

    /**
     * Creates the channel [alerting] names, unless it exists already: once created, a channel's
     * importance, light, vibration and sound are the user's to change, not the app's.
     */
    fun with(notificationManager: NotificationManager, alerting: Payload.Alerts) {
        // A channel already registered under the key is left exactly as it is, name included, so
        // changed Alerts values only take effect under a new channelKey.
        if (notificationManager.getNotificationChannel(alerting.channelKey) != null) return

        val channel = NotificationChannel(alerting.channelKey, alerting.channelName, importanceOf(alerting.channelImportance)).apply {
            lockscreenVisibility = alerting.lockScreenVisibility

            // TRANSPARENT leaves the channel's light setting untouched.
            if (alerting.lightColor != Color.TRANSPARENT) {
                enableLights(true)
                lightColor = alerting.lightColor
            }

            // A null or empty list leaves the channel's vibration setting untouched; listOf(0,
            // 250, 250, 250) becomes a LongArray of the same four values.
            alerting.vibrationPattern?.takeUnless { it.isEmpty() }?.let {
                enableVibration(true)
                vibrationPattern = it.toLongArray()
            }

            // A null sound makes the channel silent; the Alerts default is the system notification
            // sound.
            setSound(
                alerting.sound,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
        }

        notificationManager.createNotificationChannel(channel)
    }

    /** Maps a NotificationCompat priority (PRIORITY_MIN -2 .. PRIORITY_MAX 2) to a channel importance. */
    private fun importanceOf(priority: Int): Int = when {
        // Worked values: PRIORITY_MAX (2) and PRIORITY_HIGH (1) give IMPORTANCE_HIGH, 0 gives
        // DEFAULT, -1 gives LOW, and -2 or lower gives MIN; values above 2 also count as high.
        priority >= NotificationCompat.PRIORITY_HIGH -> NotificationManager.IMPORTANCE_HIGH
        priority == NotificationCompat.PRIORITY_DEFAULT -> NotificationManager.IMPORTANCE_DEFAULT
        priority == NotificationCompat.PRIORITY_LOW -> NotificationManager.IMPORTANCE_LOW
        else -> NotificationManager.IMPORTANCE_MIN
    }
}
