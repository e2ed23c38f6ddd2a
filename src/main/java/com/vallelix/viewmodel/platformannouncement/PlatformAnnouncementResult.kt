/*
 * The single kind of result from the announcement interactor: the stored announcement, each time
 * it is read.
 */
package com.vallelix.viewmodel.platformannouncement

import com.vallelix.module.data.model.domain.PlatformAnnouncementModel

sealed class PlatformAnnouncementResult {

    /** The stored platform announcement, dismissed or not; null when there is none. */
    data class AnnouncementLoaded(val announcement: PlatformAnnouncementModel?) : PlatformAnnouncementResult()
}
