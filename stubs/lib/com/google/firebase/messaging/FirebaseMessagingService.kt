// Stand-in for Firebase Cloud Messaging (push delivery from Google's servers can't be had here): only the members the app's service uses.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service Firebase hands push messages and push tokens to. Apps extend it and override the
 * callbacks; it is never bound.
 */
open class FirebaseMessagingService : Service() {

    /** A push message arrived for this app. */
    open fun onMessageReceived(message: RemoteMessage) {}

    /** Firebase issued a new token under which this app installation receives pushes. */
    open fun onNewToken(token: String) {}

    final override fun onBind(intent: Intent?): IBinder? = null
}
