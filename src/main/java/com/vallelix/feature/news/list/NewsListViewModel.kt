/*
 * Two jobs run side by side. observeJob re-reads the stored news of the current status on every
 * global database trigger and publishes them as items. loadJob fetches a page from the API into
 * the database and touches only the loading flags, so fetched news reaches the list only through
 * the database trigger. The oldest stored item's date, tracked by the observer, is the cursor for
 * the next older page.
 */
package com.vallelix.feature.news.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.usecase.news.FetchAndStoreNewsUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The News tab: the active network's news items of one publication state. [FetchAndStoreNewsUseCase] stores each
 * page in the local database; the list shows the stored news of the chosen state and follows every change to it.
 * [showFilter] picks the state (as MainRoute.News carries it: `PUBLISHED`, `DRAFT` ...), [refresh] loads the newest
 * page, [loadMore] the page before the oldest item shown.
 */
@HiltViewModel
class NewsListViewModel @Inject constructor(
    private val fetchAndStoreNewsUseCase: FetchAndStoreNewsUseCase,
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val logger: Logger,
) : ViewModel() {

    // Loading until the screen names the filter to show.
    private val mutableState = MutableStateFlow(NewsListState(isRefreshing = true))
    val state: StateFlow<NewsListState> = mutableState.asStateFlow()

    /** The oldest stored item's creation date: the next older page is asked for before it. */
    private var oldestCreated: Date? = null

    /**
     * The database observer of the current status. It is null only before the first showFilter,
     * which is how showFilter tells its first call apart.
     */
    private var observeJob: Job? = null
    /**
     * The running fetch; refresh cancels it before starting another.
     */
    private var loadJob: Job? = null

    /**
     * Shows the news of the state named by [filter] (any case); no filter, or one naming no state, shows the
     * published news. The list loads the first time and whenever the state changes.
     */
    fun showFilter(filter: String?) {
        // Matches enum names ignoring case: "draft" gives DRAFT, while null or a name matching no
        // status gives PUBLISHED.
        val status = HasStatusModel.Status.entries.firstOrNull { it.name.equals(filter, ignoreCase = true) }
            ?: HasStatusModel.Status.PUBLISHED
        // Same status as the one already observed, so nothing is redone: a repeated call keeps the
        // list and any load in progress.
        if (observeJob != null && status == mutableState.value.status) {
            return
        }
        // A fresh state drops the previous status's items and flags. The cursor stays cleared
        // until the new observer reports the stored items.
        mutableState.value = NewsListState(status = status)
        oldestCreated = null
        observeStoredNews(status)
        refresh()
    }

    fun refresh() {
        // With no active network nothing loads, and the flags stay as they are.
        val networkEid = sharedStorageUtils.networkEid ?: return
        loadJob?.cancel()
        // Clears isLoadingMore too, because the cancelled page load will not reset it: load
        // rethrows cancellation without touching the state.
        mutableState.update { it.copy(isRefreshing = true, isLoadingMore = false, loadFailed = false) }
        loadJob = viewModelScope.launch {
            // The status is read at launch; olderThan set to null asks for the newest page.
            load(networkEid, mutableState.value.status, olderThan = null)
        }
    }

    /**
     * Loads the page older than the oldest item shown (again, after a failure); does nothing while loading or
     * when the last page was not full.
     */
    fun loadMore() {
        val current = mutableState.value
        // Guards against repeated calls from the scroll listener; a refresh in progress also
        // blocks paging.
        if (current.isRefreshing || current.isLoadingMore || !current.hasMore) {
            return
        }
        val networkEid = sharedStorageUtils.networkEid ?: return
        // With nothing stored there is no cursor to page from, so paging stops until a later load
        // sets hasMore again.
        val olderThan = oldestCreated ?: run {
            mutableState.update { it.copy(hasMore = false) }
            return
        }
        mutableState.update { it.copy(isLoadingMore = true, loadFailed = false) }
        loadJob = viewModelScope.launch {
            // Uses the status read above. The new page reaches the list only through the database
            // observer, which then moves oldestCreated.
            load(networkEid, current.status, olderThan)
        }
    }

    private suspend fun load(networkEid: String, status: HasStatusModel.Status, olderThan: Date?) {
        try {
            val hasMore = withContext(ioDispatcher) {
                // The offset stays 0 and paging goes by olderThanTimestamp, the cursor formatted
                // as a UTC ISO date. The use case's result becomes hasMore.
                fetchAndStoreNewsUseCase.execute(
                    networkEid = networkEid,
                    offset = 0,
                    readStatus = status,
                    olderThanTimestamp = olderThan?.let { ISO_DATE.format(it.toInstant()) },
                )
            }
            mutableState.update { it.copy(isRefreshing = false, isLoadingMore = false, hasMore = hasMore) }
        } catch (cancellation: CancellationException) {
            // Rethrown first, so a load that refresh cancelled never marks the state as failed.
            throw cancellation
        } catch (error: Exception) {
            logger.reportWithoutTrace("Loading the news failed", error)
            // Only the flags change, so the stored items keep showing under the error.
            mutableState.update { it.copy(isRefreshing = false, isLoadingMore = false, loadFailed = true) }
        }
    }

    private fun observeStoredNews(status: HasStatusModel.Status) {
        observeJob?.cancel()
        observeJob = viewModelScope.launch {
            // Every global trigger re-reads the whole list for the status on the IO dispatcher.
            // distinctUntilChanged skips publishing when a re-read equals the previous one.
            dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
                .map { dbHandler.getNewsByStatus(listOf(status)) }
                .distinctUntilChanged()
                .flowOn(ioDispatcher)
                .collect { news ->
                    oldestCreated = news.lastOrNull()?.created
                    // The list is taken as newest first, so its last item dates the next older
                    // page. Only items change here; the loading flags belong to load.
                    mutableState.update { state -> state.copy(items = news) }
                }
        }
    }

    private companion object {
        /** The API's date form for date_before, e.g. "2024-03-01T08:30:00Z". */
        val ISO_DATE: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(ZoneOffset.UTC)
    }
}
