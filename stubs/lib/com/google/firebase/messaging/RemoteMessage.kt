// Stand-in for Firebase Cloud Messaging (push delivery from Google's servers can't be had here): only the members the app's service uses.
package com.google.firebase.messaging

import android.os.Bundle

/** A received push message, built from the bundle it arrives in. */
class RemoteMessage(bundle: Bundle) {

    /** The message's data payload: the bundle's string entries, by key. */
    val data: Map<String, String> =
        bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
