/*
 * Keeps one NotificationsState in a StateFlow and changes it with update as repository callbacks
 * arrive. refresh replaces the list with the newest page, and loadMore appends older alerts, using
 * the last alert's creation time as the cursor. Both stamp a generation number, so an answer to a
 * load that has been replaced is ignored. Marking alerts read changes isRead locally only after
 * the server succeeds; failures are only logged. The init block starts the first load as soon as
 * the view model exists.
 */
package com.vallelix.feature.notifications

import androidx.lifecycle.ViewModel
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.storage.repository.alert.AlertRepository
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The Notifications tab: the user's alerts in the active network, a page at a time ([refresh] loads the newest,
 * [loadMore] the next older page), and marking them read. The repository answers on the main thread.
 */
@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val alertRepository: AlertRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    private val logger: Logger,
) : ViewModel() {

    private val mutableState = MutableStateFlow(NotificationsState())
    val state: StateFlow<NotificationsState> = mutableState.asStateFlow()

    /** Counts the loads started, so that an answer to a load a refresh has replaced is dropped. */
    private var loadGeneration = 0

    /**
     * The first page loads without the screen asking for it.
     */
    init {
        refresh()
    }

    fun refresh() {
        // With no active network nothing loads, and the state stays as it was.
        val networkEid = sharedStorageUtils.networkEid ?: return
        // Incrementing the generation makes any answer still pending, from loadMore or an earlier
        // refresh, stale.
        val generation = ++loadGeneration
        // isLoadingMore is cleared because a pending older-page answer will now be dropped and
        // would never clear it.
        mutableState.update { it.copy(isRefreshing = true, isLoadingMore = false, loadFailed = false) }
        // A null cursor asks for the newest page.
        alertRepository.getAlerts(
            networkEid,
            PAGE_SIZE,
            null,
            { alerts ->
                if (generation == loadGeneration) {
                    // A short page means the end has been reached. For example, 13 alerts against
                    // a page size of 20 sets endReached, while exactly 20 allows one more request.
                    mutableState.update {
                        it.copy(
                            alerts = alerts.map { alert -> alert.toUiModel() },
                            isRefreshing = false,
                            endReached = alerts.size < PAGE_SIZE,
                        )
                    }
                }
            },
            { error -> onLoadFailed(generation, error) },
        )
    }

    /**
     * Loads the page older than the last alert shown (again, after a failure); does nothing while loading or once
     * the end is reached.
     */
    fun loadMore() {
        val current = mutableState.value
        // This guard keeps repeated end-of-list callbacks from starting overlapping loads.
        if (current.isRefreshing || current.isLoadingMore || current.endReached) {
            return
        }
        val networkEid = sharedStorageUtils.networkEid ?: return
        // Paging goes by creation time: without it on the last alert there is no older page to ask for.
        val olderThan = current.alerts.lastOrNull()?.created ?: run {
            // Setting endReached tells PagedList to stop asking for more. An empty list also ends
            // up here.
            mutableState.update { it.copy(endReached = true) }
            return
        }
        val generation = ++loadGeneration
        // loadFailed is cleared so the retry offer hides while the retry runs.
        mutableState.update { it.copy(isLoadingMore = true, loadFailed = false) }
        alertRepository.getAlerts(
            networkEid,
            PAGE_SIZE,
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(olderThan),
            { alerts ->
                if (generation == loadGeneration) {
                    // The cursor can return alerts already shown that share the cursor's creation
                    // time, so those are filtered out by eid.
                    val known = mutableState.value.alerts.mapTo(HashSet()) { it.eid }
                    val older = alerts.filter { it.eid !in known }.map { it.toUiModel() }
                    // A page that brings nothing new (alerts sharing a creation time) ends the list too.
                    mutableState.update {
                        // For example, 20 returned alerts of which 5 are already known append 15
                        // and keep paging. Only when 0 are new does the list end, even with a full
                        // page.
                        it.copy(
                            alerts = it.alerts + older,
                            isLoadingMore = false,
                            endReached = alerts.size < PAGE_SIZE || older.isEmpty(),
                        )
                    }
                }
            },
            { error -> onLoadFailed(generation, error) },
        )
    }

    /** Marks the alert read, on the server first; an alert already read is left alone. */
    fun markRead(alertEid: String) {
        val networkEid = sharedStorageUtils.networkEid ?: return
        // This returns when the alert is absent or already read, so no server call is made.
        if (mutableState.value.alerts.none { it.eid == alertEid && !it.isRead }) {
            return
        }
        alertRepository.markAlertRead(
            networkEid,
            alertEid,
            {
                // The local flag changes only after the server confirms.
                mutableState.update { state ->
                    state.copy(alerts = state.alerts.map { if (it.eid == alertEid) it.copy(isRead = true) else it })
                }
            },
            { error -> logger.report("Marking alert $alertEid read failed", error) },
        )
    }

    fun markAllRead() {
        val networkEid = sharedStorageUtils.networkEid ?: return
        // No local check is made here; the server is always asked, and every loaded alert turns
        // read on success.
        alertRepository.markAllAlertsRead(
            networkEid,
            { mutableState.update { state -> state.copy(alerts = state.alerts.map { it.copy(isRead = true) }) } },
            { error -> logger.report("Marking all alerts read failed", error) },
        )
    }

    /**
     * Every failure is logged, even one from a stale load, but only the current generation changes
     * the state.
     */
    private fun onLoadFailed(generation: Int, error: Throwable) {
        logger.reportWithoutTrace("Loading alerts failed", error)
        if (generation == loadGeneration) {
            mutableState.update { it.copy(isRefreshing = false, isLoadingMore = false, loadFailed = true) }
        }
    }

    /**
     * The actor's name is read from the embedded actor and stays null when either is missing.
     */
    private fun AlertResponse.toUiModel() = NotificationUiModel(
        eid = eid,
        actorName = embedded?.actor?.fullName,
        text = text,
        created = created,
        isRead = isRead,
    )

    private companion object {
        // Also the threshold for endReached, since a page shorter than this is taken as the last.
        const val PAGE_SIZE = 20
    }
}
