/*
 * Describes a notification as four separate value parts: Meta for tap, swipe and lifetime
 * behaviour, Alerts for the channel and how it draws attention, Header for the icon row, and
 * Content for the text. NotificationChannelInterop turns Alerts into a NotificationChannel. On the
 * way it maps channelImportance from the priority scale and treats an empty vibrationPattern like
 * null. Content is sealed, and its capabilities are interfaces. A consumer can therefore ask
 * whether content is Standard or SupportsLargeIcon instead of matching each subclass. Default
 * implements both.
 */
package com.vallelix.controller.push.notifier.entities

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

/**
 * The parts a notification is made of; [com.vallelix.controller.push.notifier.Notifier] turns them
 * into a system notification.
 */
object Payload {

    /**
     * How the notification behaves: what a tap or a swipe away does, and how long it stays.
     *
     * @param timeout Milliseconds after which the notification is removed; 0 keeps it until it
     * is tapped or cleared.
     */
    data class Meta(
        val clickIntent: PendingIntent? = null,
        val clearIntent: PendingIntent? = null,
        val cancelOnClick: Boolean = true,
        val category: String? = null,
        val group: String? = null,
        val localOnly: Boolean = false,
        val sticky: Boolean = false,
        val timeout: Long = 0L,
    )

    /**
     * How the notification gets attention, and the channel it is posted in. From Android O on,
     * the channel's settings apply (fixed when the channel is first created); the notification's
     * own fields only count below that.
     *
     * @param channelImportance A NotificationCompat priority, PRIORITY_MIN to PRIORITY_MAX.
     * @param lightColor [Color.TRANSPARENT] for no light.
     */
    data class Alerts(
        val channelKey: String,
        val channelName: String,
        val lockScreenVisibility: Int = NotificationCompat.VISIBILITY_PRIVATE,
        @ColorInt val lightColor: Int = Color.TRANSPARENT,
        val channelImportance: Int = NotificationCompat.PRIORITY_DEFAULT,
        val vibrationPattern: List<Long>? = null,
        val sound: Uri? = Settings.System.DEFAULT_NOTIFICATION_URI,
    )

    /** The notification's header line: the small icon, its tint, a subtext and the time. */
    data class Header(
        @DrawableRes val icon: Int,
        @ColorInt val color: Int,
        val headerText: CharSequence? = null,
        val showTimestamp: Boolean = true,
    )

    /** What the notification says. */
    sealed class Content {

        /** Content with a title and a line of text. */
        interface Standard {
            /**
             * Nullable, and Default gives neither this nor text a default value, so a caller must
             * pass null explicitly to leave one out.
             */
            val title: CharSequence?
            val text: CharSequence?
        }

        /** Content that may show a large icon beside the text. */
        interface SupportsLargeIcon {
            /**
             * Default sets this to null unless a bitmap is passed.
             */
            val largeIcon: Bitmap?
        }

        /** A title and a line of text, with an optional large icon. */
        data class Default(
            override val title: CharSequence?,
            override val text: CharSequence?,
            override val largeIcon: Bitmap? = null,
        ) : Content(), Standard, SupportsLargeIcon
    }
}
