/*
 * Serves the platform announcement from the local database. A subscription re-reads it each time
 * the global database trigger emits, and at the same time fetches the server's announcement once
 * and writes it back. The new value therefore reaches the subscriber through the trigger, not
 * directly. A dismissal rewrites the stored record with its flag set and reaches the subscriber
 * the same way. Database reads and writes and the request all run on the IO dispatcher.
 */
package com.vallelix.viewmodel.platformannouncement

import com.vallelix.api.webservice.AnnouncementService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.PlatformAnnouncementsResponse
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.util.Logger
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

/**
 * The platform announcement lives in the local database (one at most), so a dismissal outlasts
 * the screen and the app. Subscribing shows the stored one at once and replaces it with what the
 * server announces now.
 */
class PlatformAnnouncementInteractor @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val announcementService: AnnouncementService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<PlatformAnnouncementsAction, PlatformAnnouncementResult> {

    /**
     * Each action kind gets its own transformLatest. A new Subscribe cancels the running
     * subscription together with its refresh, and a new dismissal cancels an unfinished earlier
     * one. The two kinds are filtered apart before merging, so one never cancels the other.
     */
    override fun actionProcessor(action: Flow<PlatformAnnouncementsAction>): Flow<PlatformAnnouncementResult> =
        merge(
            action
                .filterIsInstance<PlatformAnnouncementsAction.Subscribe>()
                .transformLatest { emitAll(subscribe()) },
            action
                .filterIsInstance<PlatformAnnouncementsAction.DismissAnnouncement>()
                .transformLatest { emitAll(dismiss(it)) },
        )

    /**
     * distinctUntilChanged drops trigger emissions that leave the stored announcement equal to the
     * last one read, so unrelated writes don't re-emit the same banner. refresh itself emits no
     * result.
     */
    private fun subscribe(): Flow<PlatformAnnouncementResult> =
        merge(
            dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
                .map { dbHandler.getPlatformAnnouncement() }
                .distinctUntilChanged()
                .map { PlatformAnnouncementResult.AnnouncementLoaded(it) },
            refresh(),
        ).flowOn(ioDispatcher)

    /**
     * Stores the first announcement of a kind the app knows, keeping the dismissal of the stored
     * one when it is the same announcement, or clears the stored one when none applies any more.
     * The stored changes reach [subscribe] through the database trigger. A failed request is only
     * logged and keeps what is stored.
     */
    private fun refresh(): Flow<PlatformAnnouncementResult> =
        flow<PlatformAnnouncementResult> {
            // Announcements of an unknown type are skipped, and only the first remaining one is
            // used.
            val current = announcementService.getPlatformAnnouncements().announcements
                .map { it.toModel() }
                .firstOrNull { it.type != PlatformAnnouncementModel.Type.UNKNOWN }
            val stored = dbHandler.getPlatformAnnouncement()
            if (current == null) {
                // Clears only when something is stored, so no write happens when there is nothing
                // to remove.
                if (stored != null) dbHandler.clearPlatformAnnouncement()
            } else {
                // The dismissal carries over only for the same id. A new announcement, or nothing
                // stored, gets null, which the view model shows as not dismissed.
                val isDismissed = stored?.takeIf { it.id == current.id }?.isDismissed
                dbHandler.savePlatformAnnouncement(current.copy(isDismissed = isDismissed))
            }
        }.catch { Logger.reportWarning(TAG, "Loading the platform announcement failed", it) }

    private fun dismiss(action: PlatformAnnouncementsAction.DismissAnnouncement): Flow<PlatformAnnouncementResult> =
        flow<PlatformAnnouncementResult> {
            val stored = dbHandler.getPlatformAnnouncement()
            // A dismissal whose id is no longer stored, for example after a refresh replaced the
            // announcement, is dropped.
            if (stored != null && stored.id == action.announcementId) {
                dbHandler.savePlatformAnnouncement(stored.copy(isDismissed = true))
            }
        }.flowOn(ioDispatcher)

    /**
     * The response's eid becomes the id, and the maintenance date is turned into an Instant when
     * present.
     */
    private fun PlatformAnnouncementsResponse.PlatformAnnouncementResponse.toModel() = PlatformAnnouncementModel(
        id = eid,
        type = PlatformAnnouncementModel.Type.fromString(type.orEmpty()),
        maintenanceScheduledOn = maintenanceScheduledOn?.toInstant(),
        linkUrl = linkUrl,
    )

    private companion object {
        const val TAG = "PlatformAnnouncementInteractor"
    }
}
