/*
 * Models presence as online or offline with an optional last-seen time, and is Parcelable so it
 * can travel in a Bundle or Intent.
 */
package com.vallelix.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's presence as shown next to their avatar. lastOnline is the server's "last seen" time
 * (ISO-8601 text), known only for users who are offline.
 */
sealed class Status : Parcelable {
    abstract val lastOnline: String?

    @Parcelize
    data object Online : Status() {
        override val lastOnline: String?
            get() = null
    }

    @Parcelize
    data class Offline(override val lastOnline: String? = null) : Status()
}
