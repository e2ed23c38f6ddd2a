/*
 * Turns announcement actions into results. Subscribe looks up one announcement and emits its
 * slides; MarkAsRead calls the server and emits nothing. Each kind of action runs in its own
 * stream, so a newer action cancels a running one of the same kind, while the two kinds never
 * cancel each other. A lookup prefers the repository's kept most recent announcement and otherwise
 * fetches the network aggregate. All work runs on the IO dispatcher.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.api.webservice.AnnouncementService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.util.Logger
import com.vallelix.viewmodel.rx.CoInteractor
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class FeatureAnnouncementsInteractor @Inject constructor(
    private val featureAnnouncementRepository: FeatureAnnouncementRepository,
    private val networkRepository: NetworkRepositoryCo,
    private val announcementService: AnnouncementService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<FeatureAnnouncementsAction, FeatureAnnouncementsResult> {

    override fun actionProcessor(action: Flow<FeatureAnnouncementsAction>): Flow<FeatureAnnouncementsResult> =
        merge(
            action
                .filterIsInstance<FeatureAnnouncementsAction.Subscribe>()
                .transformLatest { emitAll(loadSlides(it)) },
            action
                .filterIsInstance<FeatureAnnouncementsAction.MarkAsRead>()
                .transformLatest { emitAll(markAsRead(it)) },
        )

    /**
     * The catch sits upstream of flowOn, so a failure in the lookup on the IO dispatcher becomes a
     * LoadingFailed result instead of ending the merged stream.
     */
    private fun loadSlides(subscribe: FeatureAnnouncementsAction.Subscribe): Flow<FeatureAnnouncementsResult> =
        flow<FeatureAnnouncementsResult> {
            val announcement = findAnnouncement(subscribe.networkEid, subscribe.featureEid)
            // A missing announcement, or one without slides, gives an empty list rather than a
            // failure.
            emit(FeatureAnnouncementsResult.SlidesLoaded(announcement?.slides.orEmpty()))
        }
            .catch { emit(FeatureAnnouncementsResult.LoadingFailed(it)) }
            .flowOn(ioDispatcher)

    /**
     * The most recent announcement the network aggregate brought, when it is the one asked for;
     * otherwise (another announcement, or none kept since the app started) the network aggregate
     * is loaded again, which also refreshes the kept most recent one.
     */
    private suspend fun findAnnouncement(networkEid: String, featureEid: String?): FeatureAnnouncementResponse? {
        val mostRecent = featureAnnouncementRepository.mostRecentAnnouncement.value
        // Example: the kept announcement has eid "a". A featureEid of null or "a" returns it
        // without a request, while "b" goes to the server.
        if (mostRecent != null && (featureEid == null || mostRecent.eid == featureEid)) {
            return mostRecent
        }
        val aggregate = networkRepository.getNetworkAggregate(networkEid, ZoneId.systemDefault().id)
        return if (featureEid == null) {
            aggregate.featureAnnouncement
        } else {
            // Searches the aggregate's embedded list. A null list or no match returns null.
            aggregate.embedded.announcements?.firstOrNull { it.eid == featureEid }
        }
    }

    /**
     * A failure is only logged: the screen stays usable, and the announcement counts as unread
     * until a later attempt succeeds.
     */
    private fun markAsRead(markAsRead: FeatureAnnouncementsAction.MarkAsRead): Flow<FeatureAnnouncementsResult> =
        flow<FeatureAnnouncementsResult> {
            // Nothing is emitted even on success; the flow just completes.
            announcementService.markFeatureAnnouncementsAsRead(markAsRead.networkEid)
        }
            .catch { Logger.reportWarning(TAG, "Marking feature announcements as read failed", it) }
            .flowOn(ioDispatcher)

    private companion object {
        const val TAG = "FeatureAnnouncementsInteractor"
    }
}
