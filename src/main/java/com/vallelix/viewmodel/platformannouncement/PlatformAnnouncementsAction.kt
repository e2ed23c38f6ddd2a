/*
 * The two requests the announcement banner sends to its interactor: follow the stored
 * announcement, or dismiss one by id.
 */
package com.vallelix.viewmodel.platformannouncement

sealed class PlatformAnnouncementsAction {

    /** Follows the stored platform announcement, after asking the server for the current one. */
    object Subscribe : PlatformAnnouncementsAction()

    /** Hides the announcement [announcementId] for good, if it is still the stored one. */
    data class DismissAnnouncement(val announcementId: String) : PlatformAnnouncementsAction()
}
