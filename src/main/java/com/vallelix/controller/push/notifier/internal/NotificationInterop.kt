package com.vallelix.controller.push.notifier.internal

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.graphics.Color
import androidx.core.app.NotificationCompat
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.controller.push.notifier.Notifier.Companion.notificationManager
import com.vallelix.controller.push.notifier.entities.Payload

@SuppressLint("InlinedApi")
internal object NotificationInterop {

    /**
     * Posts a notification to the [NotificationManager], returning the
     * ID which the notification was eventually issued under.
     *
     * @param id The ID to issue the notification under; a time-based ID is used when null.
     * @return The ID the notification was issued under.
     */
    fun showNotification(notificationManager: NotificationManager, id: Int?, notification: NotificationCompat.Builder): Int {
        // Truncating the millisecond clock to Int wraps, so the fallback ID can be negative, and
        // two posts in the same millisecond share an ID and replace each other.
        val issuedId = id ?: System.currentTimeMillis().toInt()

        notificationManager.notify(issuedId, notification.build())

        return issuedId
    }

    /**
     * Maps the current raw notification payload to an Android notification.
     *
     * @param payload The notification payload to issue.
     */

    fun buildNotification(notifier: Notifier, payload: RawNotification): NotificationCompat.Builder {
        val notification = NotificationCompat.Builder(notifier.context, payload.alerting.channelKey)
            .setColor(payload.header.color)
            .setSmallIcon(payload.header.icon)
            .setSubText(payload.header.headerText)
            .setShowWhen(payload.header.showTimestamp)
            .setAutoCancel(payload.meta.cancelOnClick)
            .setContentIntent(payload.meta.clickIntent)
            .setDeleteIntent(payload.meta.clearIntent)
            .setCategory(payload.meta.category)
            .setGroup(payload.meta.group)
            .setLocalOnly(payload.meta.localOnly)
            .setOngoing(payload.meta.sticky)
            .setTimeoutAfter(payload.meta.timeout)

        if (payload.content is Payload.Content.Standard) {
            notification.setContentTitle(payload.content.title)
                .setContentText(payload.content.text)
        }

        if (payload.content is Payload.Content.SupportsLargeIcon) {
            notification.setLargeIcon(payload.content.largeIcon)
        }

        // The channel is set up before the builder's alert fields, which only take effect below
        // Android O where channels don't exist.
        payload.alerting.also { alerting ->
            NotificationChannelInterop.with(VallelixApplication.application.notificationManager, alerting)

            notification.setVisibility(alerting.lockScreenVisibility)

            // Transparent means no light, so setLights is skipped instead of blinking an invisible
            // colour; 500 ms on, 2000 ms off.
            if (alerting.lightColor != Color.TRANSPARENT)
                notification.setLights(alerting.lightColor, 500, 2000)

            notification.setPriority(alerting.channelImportance)
            // Vibration and sound are only attached at default priority or higher, so low-priority
            // notifications stay silent even if a pattern or sound is set.
            if (alerting.channelImportance >= NotificationCompat.PRIORITY_DEFAULT) {
                // An empty pattern is dropped rather than passed on as a zero-length vibration.
                alerting.vibrationPattern?.takeUnless { it.isEmpty() }?.let { notification.setVibrate(it.toLongArray()) }
                notification.setSound(alerting.sound)
            }
        }

        return notification
    }
}
