package com.vallelix.ui.fragments

import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.feed.FeedFilter
import com.vallelix.module.data.model.domain.feed.FeedSorting
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.usecase.LoadTimelineUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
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
 * The Feed tab: the active network's timeline (all posts). [LoadTimelineUseCase] stores each page in the local
 * database under the network's timeline container; the list shows what is stored there and follows every change to
 * it. [refresh] loads the newest page (replacing the stored ones), [loadMore] the page before the last message shown.
 */
@HiltViewModel
class TimelineFeedViewModel @Inject constructor(
    private val loadTimelineUseCase: LoadTimelineUseCase,
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val logger: Logger,
) : ViewModel() {

    private val mutableState = MutableStateFlow(TimelineFeedState())
    val state: StateFlow<TimelineFeedState> = mutableState.asStateFlow()

    /** The last stored message's date in the feed's order: the next older page is asked for before it. */
    private var lastMessageDate: Date? = null

    private var loadJob: Job? = null

    init {
        sharedStorageUtils.networkEid?.let { networkEid ->
            observeStoredTimeline(FeedFilter.getTimelineContainerId(FeedFilter.ALL_POSTS, networkEid))
        }
        refresh()
    }

    fun refresh() {
        val networkEid = sharedStorageUtils.networkEid ?: return
        loadJob?.cancel()
        mutableState.update { it.copy(isRefreshing = true, isLoadingMore = false, loadFailed = false) }
        loadJob = viewModelScope.launch {
            load(networkEid, toDate = null)
        }
    }

    /**
     * Loads the page older than the last message shown (again, after a failure); does nothing while loading or
     * when the last page was not full.
     */
    fun loadMore() {
        val current = mutableState.value
        if (current.isRefreshing || current.isLoadingMore || !current.hasMore) {
            return
        }
        val networkEid = sharedStorageUtils.networkEid ?: return
        val toDate = lastMessageDate ?: run {
            mutableState.update { it.copy(hasMore = false) }
            return
        }
        mutableState.update { it.copy(isLoadingMore = true, loadFailed = false) }
        loadJob = viewModelScope.launch {
            load(networkEid, toDate)
        }
    }

    private suspend fun load(networkEid: String, toDate: Date?) {
        try {
            val hasMore = withContext(ioDispatcher) {
                loadTimelineUseCase.execute(
                    filter = FeedFilter.ALL_POSTS,
                    sorting = FEED_SORTING,
                    networkEid = networkEid,
                    groupEid = null,
                    userEid = null,
                    toDate = toDate,
                )
            }
            mutableState.update { it.copy(isRefreshing = false, isLoadingMore = false, hasMore = hasMore) }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            logger.reportWithoutTrace("Loading the timeline failed", error)
            mutableState.update { it.copy(isRefreshing = false, isLoadingMore = false, loadFailed = true) }
        }
    }

    private fun observeStoredTimeline(containerId: String) {
        viewModelScope.launch {
            dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
                .map { dbHandler.getAllMessagesByContainer(containerId, false) }
                .distinctUntilChanged()
                .flowOn(ioDispatcher)
                .collect { messages ->
                    lastMessageDate = messages.lastOrNull()?.feedDate()
                    mutableState.update { state -> state.copy(items = messages.map { it.toUiModel() }) }
                }
        }
    }

    /** The date the server orders the feed by: by activity a message bubbles up to its last activity. */
    private fun MessageResponse.feedDate(): Date? = if (FEED_SORTING == FeedSorting.ACTIVITY) sortDate else created

    private fun MessageResponse.toUiModel() = TimelineItemUiModel(
        eid = eid,
        authorName = embedded?.author?.fullName,
        title = title?.takeIf { it.isNotBlank() },
        text = (body ?: markdownBody ?: htmlBody?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString() })
            ?.trim()
            ?.takeIf { it.isNotEmpty() },
        created = created,
    )

    private companion object {
        /** The feed's default order; choosing another comes with the sorting menu. */
        val FEED_SORTING = FeedSorting.ACTIVITY
    }
}
