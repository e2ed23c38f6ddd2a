/*
 * Models the announcement banner as a sealed class of three kinds, so a when over it can cover
 * each kind; every kind carries an id and an optional link and fixes its own dismissibility.
 */
package com.vallelix.ui.models

import java.time.ZonedDateTime

/**
 * The platform announcement banner: what it says depends on the kind of announcement, and it
 * may link to a page with more. Only a planned maintenance can be dismissed; an ongoing
 * maintenance or an outage stays until the server stops announcing it.
 */
sealed class PlatformAnnouncementUiModel {
    abstract val id: String
    abstract val linkUrl: String?
    abstract val isDismissible: Boolean

    /** A maintenance planned for [announcementDate], in the device's time zone. */
    data class Maintenance(
        override val id: String,
        val announcementDate: ZonedDateTime,
        override val linkUrl: String?,
    ) : PlatformAnnouncementUiModel() {
        /**
         * Set in the class body, not the constructor, so callers can't change it and it takes no
         * part in equals or copy.
         */
        override val isDismissible: Boolean = true
    }

    data class OngoingMaintenance(
        override val id: String,
        override val linkUrl: String?,
    ) : PlatformAnnouncementUiModel() {
        override val isDismissible: Boolean = false
    }

    data class Outage(
        override val id: String,
        override val linkUrl: String?,
    ) : PlatformAnnouncementUiModel() {
        override val isDismissible: Boolean = false
    }
}
