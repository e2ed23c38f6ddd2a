/*
 * The view is attached with bind and detached with unbind, and every call to it is null-checked,
 * so answers that arrive while it is detached change only the presenter's fields. load asks
 * GetEventsListUseCase for a page and keeps the headed rows in items; initialize shows those rows
 * or starts the first load. The filter is the only state saved across recreation, and changing it
 * drops the rows and loads afresh.
 */
package com.vallelix.feature.event.list

import com.vallelix.feature.compose.event.ComposeEventState.ComposerEventType
import com.vallelix.feature.event.usecase.GetEventsListUseCase
import com.vallelix.feature.event.usecase.GetEventsListUseCase.PresenceOption
import com.vallelix.feature.event.usecase.GetEventsListUseCase.SortingOption
import com.vallelix.feature.event.usecase.title
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.storage.repository.event.EventsRepository
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.StringProvider
import com.vallelix.util.SharedStorageUtils
import java.io.Serializable
import java.time.Clock
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject

/**
 * Drives [EventsListView]: the active network's upcoming or past events as the filter picks them, under week headers
 * (this week, next week, later; or this week, last week, earlier). The next page is fetched when the last row is shown
 * and the server may hold more.
 */
class EventsListPresenter @Inject constructor(
    private val getEventsListUseCase: GetEventsListUseCase,
    private val sharedStorageUtils: SharedStorageUtils,
    private val stringProvider: StringProvider,
    private val clock: Clock,
) {

    /** Whom an event composed from the list is for. */
    data class RecipientModel(val eid: String)

    private var view: EventsListView? = null
    private var sorting = SortingOption.UPCOMING
    private var presence = PresenceOption.ALL
    private var items: List<Any>? = null
    private var hasMore = false
    private var isLoading = false

    /** Counts the requests made; an answer to any but the last one is dropped. */
    private var request = 0

    fun bind(view: EventsListView) {
        this.view = view
    }

    fun unbind() {
        view = null
    }

    /**
     * Besides detaching, moving request on makes any answer still on its way be dropped.
     */
    fun onDestroy() {
        unbind()
        request++
    }

    /** Shows the list as it stands, loading it first when there is none yet. */
    fun initialize() {
        // The header follows the filter even when the rows come from items.
        view?.updateHeader(stringProvider.getHyphenatedTitle(sorting.title(stringProvider), presence.title(stringProvider)))
        // Rows already held are shown without a request.
        items?.let(::show) ?: load(reload = false, lastSeenEid = null)
    }

    /**
     * Only the filter is saved; a new presenter loads the rows again.
     */
    fun getSavedState(): Map<String, Serializable> = hashMapOf(KEY_SORTING to sorting, KEY_PRESENCE to presence)

    /**
     * A missing or mistyped value leaves the current one in place.
     */
    fun onStateRestored(state: Map<String, *>?) {
        (state?.get(KEY_SORTING) as? SortingOption)?.let { sorting = it }
        (state?.get(KEY_PRESENCE) as? PresenceOption)?.let { presence = it }
    }

    fun onFilterClicked() {
        view?.navigateToFilterSelection(sorting, presence)
    }

    fun onFilterUpdated(sorting: SortingOption, presence: PresenceOption) {
        this.sorting = sorting
        this.presence = presence
        // Dropping the rows makes initialize load the first page for the new filter.
        items = null
        initialize()
    }

    fun onRefreshRequested() {
        load(reload = true, lastSeenEid = null)
    }

    /** The last row shown asks for the next page, when the last page was full and none is on its way. */
    fun onItemBound(position: Int) {
        // The last row is always an event, because withHeaders puts each header before its events;
        // with no rows, lastIndex is -1 and no position matches.
        val shown = items ?: return
        if (position == shown.lastIndex && hasMore && !isLoading) {
            load(reload = false, lastSeenEid = (shown.last() as EventModel).eid)
        }
    }

    fun onEventTileClicked(event: EventModel) {
        view?.navigateToEventDetails(event.eid, event.title)
    }

    fun onFabClicked(fabAction: FabAction) {
        sharedStorageUtils.networkEid?.let { view?.navigateToComposeEvent(it, null, fabAction) }
    }

    /** The compose button for the kinds of event the user may compose: a public one, or one for chosen people. */
    fun getFabState(eventTypes: List<ComposerEventType>?): FabState {
        // EDIT_EVENT gives no button, so [PUBLIC_EVENT, EDIT_EVENT] yields SINGLE(PUBLIC_EVENT),
        // while both create kinds yield MULTIPLE([PUBLIC_EVENT, ADD]).
        val actions = eventTypes.orEmpty().mapNotNull {
            when (it) {
                ComposerEventType.PUBLIC_EVENT -> FabAction.PUBLIC_EVENT
                ComposerEventType.PRIVATE_EVENT -> FabAction.ADD
                ComposerEventType.EDIT_EVENT -> null
            }
        }
        return when (actions.size) {
            0 -> FabState.NONE
            1 -> FabState.SINGLE(actions.single())
            else -> FabState.MULTIPLE(actions)
        }
    }

    private fun load(reload: Boolean, lastSeenEid: String?) {
        // Without an active network nothing is requested and the loading state stays as it was.
        val networkEid = sharedStorageUtils.networkEid ?: return
        // Numbers this request; the callbacks compare against it to drop stale answers.
        val call = ++request
        isLoading = true
        // A first page starts with no next page known until the server answers.
        if (lastSeenEid == null) hasMore = false
        view?.showLoading()
        // The repository may hand on the stored events at once, within this call, before the server answers.
        var stored = true
        getEventsListUseCase.execute(
            networkEid, sorting, presence, lastSeenEid, reload,
            { events, more ->
                if (call == request) {
                    // Stored events answer inside execute while stored is still true: they are
                    // shown and kept as items, but the request stays loading and hasMore stays
                    // unchanged until the server's answer, which comes after stored is set to
                    // false.
                    if (!stored) {
                        isLoading = false
                        hasMore = more
                        view?.hideLoading()
                    }
                    // Each answer replaces the rows with the whole list up to this page, so
                    // nothing is appended.
                    show(withHeaders(events).also { items = it })
                }
            },
            { error ->
                if (call == request) {
                    // On failure the rows shown before stay, and clearing isLoading lets a later
                    // scroll or refresh ask again.
                    isLoading = false
                    view?.hideLoading()
                    view?.showError(error)
                }
            },
        )
        stored = false
    }

    private fun show(items: List<Any>) {
        val view = view ?: return
        if (items.isEmpty()) view.showEmptyView() else view.hideEmptyView()
        view.showItems(items)
    }

    /** [events] in their order, each week's under its header. */
    private fun withHeaders(events: List<EventModel>): List<Any> {
        // The first day of the current week in the default locale; on a Wednesday, with weeks
        // starting on Monday, this is the Monday two days before.
        val weekStart = LocalDate.now(clock).with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1)
        // Each event's day is taken in the clock's zone; groupBy keeps headers in the order first
        // met and moves later events under their header, so the rows keep the events' order only
        // while the events arrive sorted by date.
        return events.groupBy { header(it.startDate.withZoneSameInstant(clock.zone).toLocalDate(), weekStart) }
            .flatMap { (header, events) -> listOf(header) + events }
    }

    /**
     * Upcoming: a day before weekStart plus one week is this week, before plus two weeks is next
     * week, else later. With weekStart a Monday, the following Sunday is this week and the
     * following Monday is next week. Past: a day on or after weekStart is this week, within the
     * week before it last week, else earlier.
     */
    private fun header(day: LocalDate, weekStart: LocalDate): String = when {
        sorting == SortingOption.UPCOMING && day < weekStart.plusWeeks(1) -> stringProvider.thisWeekHeader
        sorting == SortingOption.UPCOMING && day < weekStart.plusWeeks(2) -> stringProvider.nextWeekHeader
        sorting == SortingOption.UPCOMING -> stringProvider.laterHeader
        day >= weekStart -> stringProvider.thisWeekHeader
        day >= weekStart.minusWeeks(1) -> stringProvider.lastWeekHeader
        else -> stringProvider.earlierHeader
    }

    private companion object {
        const val KEY_SORTING = "sorting"
        const val KEY_PRESENCE = "presence"
    }
}
